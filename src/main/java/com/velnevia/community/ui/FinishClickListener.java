package com.velnevia.community.ui;

import android.view.View;

/**
 * Click handler that only finishes the owning welfare list activity.
 */
class FinishClickListener implements View.OnClickListener {
    final WelfareListActivity activity;

    FinishClickListener(WelfareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
