package com.velnevia.widgets.pickerview;

import java.util.Calendar;

/**
 * Which wheels a TimePickerView shows, as Calendar fields from left to right.
 */
public enum TimeType {
    ALL(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE),
    YEAR_MONTH_DAY(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH),
    HOURS_MINS(Calendar.HOUR_OF_DAY, Calendar.MINUTE),
    MONTH_DAY_HOUR_MIN(Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);

    final int[] fields;

    TimeType(int... fields) {
        this.fields = fields;
    }
}
