/*
 * Lists, for each picker layout, the Calendar fields its wheels show; YEAR_MONTH_DAY gives year,
 * month and day of month.
 */
package com.velnevia.widgets.pickerview;

import java.util.Calendar;

/**
 * Which wheels a TimePickerView shows, as Calendar fields from left to right.
 */
public enum TimeType {
    YEAR_MONTH_DAY(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

    final int[] fields;

    TimeType(int... fields) {
        this.fields = fields;
    }
}
