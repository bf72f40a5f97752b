/*
 * Makes the roommate check boxes of HouseOtherFilterView act as one choice that can be empty; the
 * chosen box's tag is kept in roommateIndex.
 */
package com.velnevia.community.widget;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class HouseOtherRoommateListener implements CompoundButton.OnCheckedChangeListener {

    final HouseOtherFilterView view;

    HouseOtherRoommateListener(HouseOtherFilterView container) {
        this.view = container;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Tags must be numeric strings; a missing or non-numeric tag throws.
        int index = Integer.valueOf((String) compoundButton.getTag());
        if (isChecked) { // is checked,
            // With boxes tagged "0" to "3", checking the box tagged "1" sets roommateIndex to 1
            // and unchecks the rest.
            view.roommateIndex = index;
            // then other check boxes should be uncheck.
            for (CheckBox checkBox : view.roommateBoxes) {
                // Detaching the listener while clearing the other boxes keeps their events from
                // resetting roommateIndex to -1.
                checkBox.setOnCheckedChangeListener(null);
                if (!checkBox.equals(compoundButton)) {
                    checkBox.setChecked(false);
                }
                // The object stored in view.roommateListener goes back on every box, the tapped
                // one included, so later taps reach it again.
                checkBox.setOnCheckedChangeListener(view.roommateListener);
            }
        } else {
            // -1 means no option chosen; unchecking the current box clears the choice.
            view.roommateIndex = -1;
        }
    }
}
