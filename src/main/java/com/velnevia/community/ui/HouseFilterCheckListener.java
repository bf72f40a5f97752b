/*
 * Maps each checkbox on the house filter screen to a flag field on HouseFilterActivity, storing
 * "1" when the box is checked and "0" when it is not.
 */
package com.velnevia.community.ui;

import android.widget.CompoundButton;

import com.velnevia.community.R;

class HouseFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HouseFilterActivity activity;

    HouseFilterCheckListener(HouseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        final String flag = checked ? "1" : "0";
        // The view id selects which flag to set, so one listener serves all four checkboxes. A box
        // with any other id changes nothing.
        switch (checkBox.getId()) {
            case R.id.filter_double:
                activity.doubleRoomFlag = flag;
                break;
            case R.id.filter_rest_room:
                activity.restRoomFlag = flag;
                break;
            case R.id.filter_balcony:
                activity.balconyFlag = flag;
                break;
            case R.id.filter_curtain:
                activity.curtainFlag = flag;
                break;
            default:
                break;
        }
    }
}
