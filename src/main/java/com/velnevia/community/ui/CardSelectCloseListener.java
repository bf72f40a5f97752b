/*
 * Click listener that finishes CardSelectActivity, whichever view it is attached to.
 */
package com.velnevia.community.ui;

import android.view.View;

class CardSelectCloseListener implements View.OnClickListener {
    final CardSelectActivity activity;

    CardSelectCloseListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
