/*
 * Maps each of three feature check boxes, by view id, onto the matching flag of the filter view's
 * featureOptions. A box with any other id changes nothing.
 */
package com.velnevia.community.widget;

import android.widget.CompoundButton;

import com.velnevia.community.R;

class HouseFeatureCheckListener implements CompoundButton.OnCheckedChangeListener {

    final HouseOtherFilterView view;

    HouseFeatureCheckListener(HouseOtherFilterView container) {
        this.view = container;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Boxes are told apart only by resource id, so one instance of this listener can be shared
        // by all three boxes.
        int id = compoundButton.getId();
        if (id == R.id.checkbox_balcony) {
            view.featureOptions.setBalcony(isChecked);
        } else if (id == R.id.checkbox_toilet) {
            view.featureOptions.setToilet(isChecked);
        } else if (id == R.id.checkbox_window) {
            view.featureOptions.setWindow(isChecked);
        }
    }
}
