/*
 * Single-wheel picker that shows a list of strings as the wheel's displayed values over indices 0
 * to size - 1 and reports the chosen index on confirm.
 */
package com.velnevia.widgets.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Picks one of a list of options on a wheel; 确定 reports its index.
 */
public class OptionsPickerView extends BasePickerView {

    final NumberPicker wheel;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel = addWheel();
        // The last option does not roll over to the first.
        wheel.setWrapSelectorWheel(false);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the options and selects the first.
     */
    public void setPicker(ArrayList<String> options) {
        // Clearing first keeps old labels from being paired with a new range they may not cover;
        // the list must not be empty.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(options.size() - 1);
        wheel.setDisplayedValues(options.toArray(new String[options.size()]));
        wheel.setValue(0);
    }

    /**
     * Shows the picker at the bottom of the activity it was made with.
     */
    public void show() {
        // The context given to the constructor must be an Activity.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0);
        }
    }
}
