/*
 * Updates the adapter's selectedIndex from the tag of the newly checked button, then forwards the
 * event to the adapter's external listener if one is set.
 */
package com.velnevia.community.adapter;

import android.view.View;
import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final RadioGroupAdapter adapter;
    RadioCheckedListener(RadioGroupAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedView =  group.findViewById(checkedId);
        // The index is updated before forwarding, so the external listener already sees the new
        // value through getSelectedIndex.
        adapter.selectedIndex = (Integer) checkedView.getTag();
        if (adapter.checkedListener != null) {
            adapter.checkedListener.onCheckedChanged(group, checkedId);
        }
    }
}
