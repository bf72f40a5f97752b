/*
 * Reacts to a district choice on the house filter screen. It stores the chosen index, shows the
 * district's name and loads that district's trading areas, or resets both when index 0 is chosen.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.velnevia.community.R;

class HouseFilterDistrictListener implements RadioGroup.OnCheckedChangeListener {
    final HouseFilterActivity activity;

    HouseFilterDistrictListener(HouseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        View currentButton = radioGroup.findViewById(checkId);
        // Each radio button's tag must be an Integer index into activity.districts. A null tag
        // throws NullPointerException on unboxing.
        activity.districtIndex = (Integer) currentButton.getTag();
        if (activity.districtIndex != 0) {
            activity.foldLabel.setText(activity.districts.get(activity.districtIndex));
            activity.loadTradings(activity.districts.get(activity.districtIndex));
        } else {
            // Index 0 loads nothing: parseTradings receives null and the label reverts to the
            // select_house_district string.
            activity.parseTradings(null);
            activity.foldLabel.setText(R.string.select_house_district);
        }
    }
}
