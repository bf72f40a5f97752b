/*
 * Single-method callback receiving the confirmed Date from a picker.
 */
package com.velnevia.widgets.pickerview;

import java.util.Date;

/**
 * Told of the time confirmed in a TimePickerView.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date);
}
