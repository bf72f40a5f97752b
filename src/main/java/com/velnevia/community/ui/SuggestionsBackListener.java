/*
 * Closes the suggestions screen when the back control is tapped by finishing its activity.
 */
package com.velnevia.community.ui;

import android.view.View;

class SuggestionsBackListener implements View.OnClickListener {
    final SuggestionsActivity activity;

    SuggestionsBackListener(SuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
