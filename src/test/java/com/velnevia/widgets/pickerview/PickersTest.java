/*
 * Tests the option and date pickers through their public wheels and buttons. OptionsPickerView
 * shows one wheel of strings and reports the confirmed index. TimePickerView in YEAR_MONTH_DAY
 * mode keeps year, month and day wheels; the month wheel counts from 1, and a month change narrows
 * the day wheel's range.
 */
package com.velnevia.widgets.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The pickers give their listener what the wheels show when 确定 is pressed, and nothing on 取消;
 * the day wheel never goes past the last day of the month shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cancelReportsNothingAndNewOptionsStartAtTheFirst() {
        OptionsPickerView picker = new OptionsPickerView(activity);
        final int[] chosen = {-1};
        picker.setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                chosen[0] = option1;
            }
        });
        picker.setPicker(new ArrayList<>(Arrays.asList("IT/互联网", "金融", "教育")));
        picker.show();
        // The wheel is moved before cancelling, so that a reported index would show up in chosen.
        picker.wheel.setValue(2);
        picker.cancelButton.performClick();
        assertFalse(picker.isShowing());
        assertEquals(-1, chosen[0]);

        picker.setPicker(new ArrayList<>(Arrays.asList("男", "女")));
        // New options reset the wheel to index 0 and its maximum to the last index, 1 for two
        // entries.
        assertEquals(0, picker.wheel.getValue());
        assertEquals(1, picker.wheel.getMaxValue());
        picker.show();
        picker.wheel.setValue(1);
        picker.confirmButton.performClick();
        assertEquals(1, chosen[0]);
    }

    @Test
    public void dayWheelKeepsWithinTheMonthShown() {
        TimePickerView picker = new TimePickerView(activity, TimeType.YEAR_MONTH_DAY);
        final Date[] chosen = {null};
        picker.setOnTimeSelectListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                chosen[0] = date;
            }
        });
        picker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0,
                new GregorianCalendar(1990, Calendar.MAY, 1).getTime());
        assertEquals(1990, picker.wheels[0].getValue());
        // The month wheel shows 5 for May, although Calendar.MAY is 4, as it counts months from 1.
        assertEquals(5, picker.wheels[1].getValue());
        assertEquals(1, picker.wheels[2].getValue());
        assertNull(chosen[0]);

        // Turning 31 January 1992 to February leaves the day at the month's last, the 29th.
        picker.setTime(new GregorianCalendar(1992, Calendar.JANUARY, 31).getTime());
        picker.wheels[1].setValue(2);
        // NumberPicker.setValue does not call the change listener, so the test calls onValueChange
        // itself with old month 1 and new month 2.
        picker.onValueChange(picker.wheels[1], 1, 2);
        // 1992 is a leap year, so February ends on the 29th and the day of 31 is lowered to it.
        assertEquals(29, picker.wheels[2].getMaxValue());
        picker.confirmButton.performClick();
        Calendar result = Calendar.getInstance();
        result.setTime(chosen[0]);
        assertEquals(1992, result.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, result.get(Calendar.MONTH));
        assertEquals(29, result.get(Calendar.DAY_OF_MONTH));
    }
}
