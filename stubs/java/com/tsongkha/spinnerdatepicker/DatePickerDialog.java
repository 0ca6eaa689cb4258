/*
 * Stand-in for the spinner date picker library (not served): a dialog around DatePicker whose OK
 * button hands the picked date to the callback.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {
    private final DatePicker picker;

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int theme, OnDateSetListener callback, Calendar min, Calendar max,
                     Calendar date, boolean showTitle, boolean showDay) {
        super(context);
        picker = new DatePicker(theme == 0 ? context : new ContextThemeWrapper(context, theme), min, max, date, showDay);
        setView(picker);
        // The library titles the dialog with the picked date and updates it as the spinners move,
        // but this stub always shows one fixed text.
        if (showTitle)
            setTitle("Date of birth");
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (callback != null)
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}
