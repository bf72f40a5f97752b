/*
 * Closes the house info screen by finishing HouseInfoActivity when its back view is clicked.
 */
package com.velnevia.community.ui;

import android.view.View;

class HouseInfoBackClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoBackClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
