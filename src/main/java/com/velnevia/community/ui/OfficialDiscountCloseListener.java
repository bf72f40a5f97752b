/*
 * Click listener that finishes OfficialDiscountListActivity, closing the discount list from
 * whichever view it is attached to.
 */
package com.velnevia.community.ui;

import android.view.View;

class OfficialDiscountCloseListener implements View.OnClickListener {
    final OfficialDiscountListActivity activity;

    OfficialDiscountCloseListener(OfficialDiscountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
