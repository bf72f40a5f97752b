package com.velnevia.community.ui;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that only finishes the owning activity.
 */
class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
