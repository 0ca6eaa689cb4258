/*
 * Stand-in for the spinner date picker library (not served): builds a DatePickerDialog.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int theme;
    private boolean showTitle = true, showDay = true;
    private Calendar date = Calendar.getInstance();
    private Calendar min = new GregorianCalendar(1900, 0, 1);
    private Calendar max = new GregorianCalendar(2100, 0, 1);

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDay) {
        this.showDay = showDay;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int month, int day) {
        date = new GregorianCalendar(year, month, day);
        return this;
    }

    public SpinnerDatePickerDialogBuilder minDate(int year, int month, int day) {
        min = new GregorianCalendar(year, month, day);
        return this;
    }

    public SpinnerDatePickerDialogBuilder maxDate(int year, int month, int day) {
        max = new GregorianCalendar(year, month, day);
        return this;
    }

    /**
     * build() here passes the fields straight to the dialog and checks nothing, unlike the
     * library's builder, which throws IllegalArgumentException when no context was set or when the
     * max date is not after the min date.
     */
    public DatePickerDialog build() {
        return new DatePickerDialog(context, theme, callback, min, max, date, showTitle, showDay);
    }
}
