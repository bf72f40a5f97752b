/*
 * Click listener that finishes PayPageActivity, closing the payment page from whichever view it is
 * attached to.
 */
package com.velnevia.community.ui;

import android.view.View;

class PayPageCloseListener implements View.OnClickListener {
    final PayPageActivity activity;

    PayPageCloseListener(PayPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
