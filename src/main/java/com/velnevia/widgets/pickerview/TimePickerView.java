/*
 * Lays out one NumberPicker plus a label per Calendar field of its TimeType, with a Calendar
 * holding the last set time. setTime writes that time into the wheels, and getTime reads the
 * wheels back over a copy of it. Every wheel change reruns updateDays, so the day wheel never
 * offers more days than the shown month has. Months appear 1 to 12 on the wheels while Calendar
 * counts them from 0.
 */
package com.velnevia.widgets.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date on one wheel per field of its TimeType, each followed by a label (年 月 日 unless
 * setLabels changes them); 确定 reports the date shown.
 */
public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {

    final TimeType type;
    final NumberPicker[] wheels;
    private final TextView[] labels;
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, TimeType type) {
        super(context);
        this.type = type;
        wheels = new NumberPicker[type.fields.length];
        labels = new TextView[type.fields.length];
        for (int i = 0; i < wheels.length; i++) {
            int field = type.fields[i];
            wheels[i] = addWheel();
            // Years span 1900 to 2100, months 1 to 12, and any other field 1 to 31.
            wheels[i].setMinValue(field == Calendar.YEAR ? 1900 : 1);
            wheels[i].setMaxValue(field == Calendar.YEAR ? 2100 : field == Calendar.MONTH ? 12 : 31);
            wheels[i].setOnValueChangedListener(this);
            labels[i] = new TextView(context);
            labels[i].setText(field == Calendar.YEAR ? "年" : field == Calendar.MONTH ? "月" : "日");
            applyTextSize(labels[i]);
            wheelsLayout.addView(labels[i]);
        }
        setTime(new Date());
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Labels after the three wheels; an empty label hides its place.
     */
    public void setLabels(String label1, String label2, String label3) {
        String[] texts = {label1, label2, label3};
        // Bounded by both arrays, so a type with fewer than three wheels ignores the extra labels.
        for (int i = 0; i < labels.length && i < texts.length; i++) {
            labels[i].setText(texts[i]);
            labels[i].setVisibility(texts[i] == null || texts[i].isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        // A null date keeps the wheels as they are.
        if (date != null) {
            setTime(date);
        }
        showAtLocation(parent, gravity, x, y);
    }

    public void setTime(Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are zeroed, so the confirmed date carries none.
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < wheels.length; i++) {
            int field = type.fields[i];
            // With year and month before the day in fields, the day's range is already widened for
            // the new month when its value is set, so day 31 of a 31-day month set after a
            // February stays 31.
            updateDays();
            wheels[i].setValue(calendar.get(field) + (field == Calendar.MONTH ? 1 : 0));
        }
    }

    /**
     * The time the wheels show, with the fields they don't show taken from the last setTime.
     */
    Date getTime() {
        Calendar time = (Calendar) calendar.clone();
        // Without this, a hidden day of 31 with the month wheel on February would roll the date
        // into March.
        time.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < wheels.length; i++) {
            int field = type.fields[i];
            time.set(field, wheels[i].getValue() - (field == Calendar.MONTH ? 1 : 0));
        }
        return time.getTime();
    }

    /**
     * Limits the day wheel to the days of the year and month shown, e.g. 29 for February 2016.
     */
    private void updateDays() {
        Calendar month = (Calendar) calendar.clone();
        // Same guard for the day count: day 31 set into a leap-year February would roll into March
        // and give 31 instead of 29.
        month.set(Calendar.DAY_OF_MONTH, 1);
        NumberPicker dayWheel = null;
        for (int i = 0; i < wheels.length; i++) {
            int field = type.fields[i];
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                month.set(field, wheels[i].getValue() - (field == Calendar.MONTH ? 1 : 0));
            } else if (field == Calendar.DAY_OF_MONTH) {
                dayWheel = wheels[i];
            }
        }
        if (dayWheel != null) {
            // A shown day above the new maximum is lowered to it by NumberPicker.
            dayWheel.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(getTime());
        }
    }
}
