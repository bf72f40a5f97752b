/*
 * Single-method callback receiving the selected index of each of three picker wheels.
 */
package com.velnevia.widgets.pickerview;

/**
 * Told of the options confirmed in an OptionsPickerView, one index per wheel; unused wheels give 0.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int option1, int option2, int option3);
}
