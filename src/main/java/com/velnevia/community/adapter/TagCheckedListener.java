package com.velnevia.community.adapter;

import android.widget.CompoundButton;

class TagCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final CheckBoxGroupAdapter group;

    TagCheckedListener(CheckBoxGroupAdapter group)
    {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton compoundbutton, boolean flag)
    {
        int i = ((Integer)compoundbutton.getTag()).intValue();
        if (flag)
        {
            // Position 0 cannot be checked together with any other position
            if (i == 0)
            {
                group.clearChecked();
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
            group.checkedPositions.add(i);
        } else
        {
            group.checkedPositions.remove(i);
        }
    }
}
