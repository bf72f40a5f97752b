/*
 * Keeps the ExpandTabView's tab check boxes mutually exclusive and drives its popup toggle and
 * tab-click callback from their changes.
 */
package com.velnevia.community.widget;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ExpandTabItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ExpandTabView view;

    ExpandTabItemCheckListener(ExpandTabView container) {
        this.view = container;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CheckBox checkBox = (CheckBox) compoundButton;
        // if  the check box state is changed from un-checked to checked,
        // then reset all the others to un-checked.
        if (isChecked) {
            // A box that becomes checked turns into mainToggle, and every other box in checkBoxes
            // is unchecked.
            view.mainToggle = checkBox;
            for (CheckBox box : view.checkBoxes) {
                if (box != checkBox) {
                    box.setChecked(false);
                }
            }
        }
        // When a box is unchecked, mainToggle still holds the last checked box, so selectedIndex
        // is read from that box's tag, which must be an Integer.
        view.selectedIndex = (Integer) view.mainToggle.getTag();
        view.toggle();
        // Only a box becoming checked reports its index; unchecking a box toggles the popup and
        // nothing more.
        if (view.buttonClickListener != null && isChecked) {
            view.buttonClickListener.onClick(view.selectedIndex);
        }
    }
}
