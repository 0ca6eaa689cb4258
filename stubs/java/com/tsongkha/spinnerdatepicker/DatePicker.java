/*
 * Stand-in for the spinner date picker library (not served): a row of day, month and year
 * spinners that keeps the date between a minimum and a maximum.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker day, month, year;
    private final Calendar min, max;

    DatePicker(Context context, Calendar min, Calendar max, Calendar date, boolean showDay) {
        super(context);
        this.min = min;
        this.max = max;
        day = new NumberPicker(context);
        month = new NumberPicker(context);
        year = new NumberPicker(context);
        day.setVisibility(showDay ? VISIBLE : GONE);
        year.setMinValue(min.get(Calendar.YEAR));
        year.setMaxValue(max.get(Calendar.YEAR));
        month.setMinValue(0);
        month.setMaxValue(11);
        // Month names are fixed English abbreviations in this stub, while the library takes its
        // short month names from the device locale.
        month.setDisplayedValues(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener clamp = (picker, oldVal, newVal) -> updateDate(getYear(), getMonth(), getDayOfMonth());
        for (NumberPicker picker : new NumberPicker[]{day, month, year}) {
            picker.setOnValueChangedListener(clamp);
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the given date (month zero-based), moved into the allowed range and the month's days.
     */
    public void updateDate(int y, int m, int d) {
        Calendar c = new GregorianCalendar(y, m, 1);
        d = Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, d);
        if (c.before(min)) c = (Calendar) min.clone();
        if (c.after(max)) c = (Calendar) max.clone();
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH));
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue();
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
