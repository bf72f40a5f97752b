/*
 * Updates HouseFilterActivity when a trading-area button is checked. It stores the button's index
 * in tradingIndex, then rewrites foldLabel from districtIndex and tradingIndex.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.velnevia.community.R;

/**
 * Each button's tag must be an Integer index into tradings. Index 0 means no trading area.
 */
class HouseFilterTradingListener implements RadioGroup.OnCheckedChangeListener {
    final HouseFilterActivity activity;

    HouseFilterTradingListener(HouseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // checkId must belong to a button inside this group, because the view found here is read
        // at once.
        View currentButton = radioGroup.findViewById(checkId);
        activity.tradingIndex = (Integer) currentButton.getTag();
        // For example, district index 2 with trading index 3 shows districts.get(2) followed
        // directly by tradings.get(3).
        if (activity.tradingIndex != 0) {
            // The label joins the district name and the trading name with no separator.
            activity.foldLabel.setText(activity.districts.get(activity.districtIndex) + activity.tradings.get(activity.tradingIndex));
        } else {
            // With no trading area chosen, the label falls back to the district name, or to the
            // placeholder when no district is chosen.
            if (activity.districtIndex > 0) {
                activity.foldLabel.setText(activity.districts.get(activity.districtIndex));
            } else {
                // A districtIndex of 0, like a trading index of 0, counts as nothing chosen, so
                // the label falls back to the string resource.
                activity.foldLabel.setText(R.string.select_house_district);
            }
        }
    }
}
