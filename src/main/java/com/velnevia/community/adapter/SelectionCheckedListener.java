/*
 * Reports a checkbox becoming checked to SingleSelectionAdapter's listener, reading the chosen
 * StringKeyValue from the box's tag set during binding. Unchecking and a missing listener are
 * ignored.
 */
package com.velnevia.community.adapter;

import android.widget.CompoundButton;

import com.velnevia.community.models.StringKeyValue;

class SelectionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SingleSelectionAdapter adapter;

    SelectionCheckedListener(SingleSelectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && adapter.listener != null) {
            adapter.listener.onItemSelected(button, (StringKeyValue)button.getTag());
        }
    }

}
