/*
 * Copies the choice in three radio groups on the house filter screen into matching string fields
 * on HouseFilterActivity: houseType, liveDate and roomMate.
 */
package com.velnevia.community.ui;

import android.widget.RadioGroup;

import com.velnevia.community.R;

class HouseFilterRadioListener implements RadioGroup.OnCheckedChangeListener {
    final HouseFilterActivity activity;

    HouseFilterRadioListener(HouseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // RadioGroup reports -1 when its selection is cleared. In that case the matching field is
        // reset to an empty string instead of reading a tag.
        if (checkId > -1) {
            // The checked button's tag is the stored value, so every button needs a String tag.
            // For example, a tag of "2" on a checkin button sets liveDate to "2".
            String value = (String) radioGroup.findViewById(checkId).getTag();
            // Groups are told apart by their own id. Any other group leaves all three fields
            // unchanged.
            switch (radioGroup.getId()) {
                case R.id.filter_consist_group:
                    activity.houseType = value;
                    break;
                case R.id.filter_checkin_group:
                    activity.liveDate = value;
                    break;
                case R.id.filter_roomie_group:
                    activity.roomMate = value;
                    break;
                default:
                    break;
            }
        } else {
            switch (radioGroup.getId()) {
                case R.id.filter_consist_group:
                    activity.houseType = "";
                    break;
                case R.id.filter_checkin_group:
                    activity.liveDate = "";
                    break;
                case R.id.filter_roomie_group:
                    activity.roomMate = "";
                    break;
                default:
                    break;
            }
        }
    }
}
