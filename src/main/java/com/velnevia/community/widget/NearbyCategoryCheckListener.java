/*
 * Turns a checked category radio button into a nearby search. It records the button's position in
 * the panel's radioGroup as selectedIndex, which later picks the marker icon, and then searches
 * for the button's text.
 */
package com.velnevia.community.widget;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class NearbyCategoryCheckListener implements RadioGroup.OnCheckedChangeListener {

    final NearbyPanel panel;

    NearbyCategoryCheckListener(NearbyPanel container) {
        this.panel = container;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioButton button = (RadioButton) radioGroup.findViewById(checkedId);
        panel.selectedIndex = panel.radioGroup.indexOfChild(button);
        String query = button.getText().toString();
        // Without a map or a location the index is still recorded, but no search starts.
        if (panel.baiduMap != null && panel.location != null) {
            panel.searchNearby(query);
        }
    }
}
