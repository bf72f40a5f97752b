/*
 * Keeps a checkbox group's set of checked positions matched to its boxes, reading each box's
 * position from its tag. Position 0 is an exclusive choice: checking it clears every other box,
 * and checking any other box unchecks position 0.
 */
package com.velnevia.community.adapter;

import android.widget.CompoundButton;

class TagCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final CheckBoxGroupAdapter group;

    TagCheckedListener(CheckBoxGroupAdapter group)
    {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Each box's tag must be an Integer holding its position; any other tag fails this cast.
        int position = (Integer) button.getTag();
        if (isChecked)
        {
            // Position 0 cannot be checked together with any other position
            if (position == 0)
            {
                group.clearChecked();
                // Starts at 1 so the box just checked at position 0 stays checked.
                int j = 1;
                while (j < group.checkBoxes.size()) 
                {
                    if (group.checkBoxes.get(j).isChecked())
                    {
                        group.checkBoxes.get(j).setChecked(false);
                    }
                    j++;
                }
            } else
            if (group.checkedPositions.contains(0))
            {
                group.checkedPositions.remove(0);
                group.checkBoxes.get(0).setChecked(false);
            }
            group.checkedPositions.add(position);
        } else
        {
            group.checkedPositions.remove(position);
        }
    }
}
