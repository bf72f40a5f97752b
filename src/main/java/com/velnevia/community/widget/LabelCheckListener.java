/*
 * Shared by every box in a LabelGroup. On each check change it reads the box's UserLabel tag, sets
 * its attach flag to the new state, and passes the box and label to the group's
 * OnLabelCheckedListener.
 */
package com.velnevia.community.widget;

import android.widget.CompoundButton;

import com.velnevia.community.models.UserLabel;

class LabelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LabelGroup group;

    LabelCheckListener(LabelGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener registered, the tag's flag is left unchanged.
        if (group.onLabelCheckedListener != null) {
            UserLabel label = (UserLabel) buttonView.getTag();
            label.setAttach(isChecked);
            group.onLabelCheckedListener.onLabelChecked(buttonView, label);
        }
    }
}
