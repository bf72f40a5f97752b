/*
 * Submits a tapped keyword tag. The view's tag string is written into keywordEditText before the
 * keyword is saved to history and returned, and then the activity finishes with RESULT_OK.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.view.View;

class KeywordTagClickListener implements View.OnClickListener {

    final KeywordEnterActivity activity;

    KeywordTagClickListener(KeywordEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        activity.keywordEditText.setText(tag);
        activity.historyManager.saveKeyword();
        activity.finishWithKeyword(Activity.RESULT_OK, activity.getKeyword());
    }
}
