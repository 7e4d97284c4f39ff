/*
 * Builds a DatePickerDialog set to the year, month and day of the Calendar given to createNew. The
 * listener is passed straight to the dialog, which calls it with the picked date.
 */
package com.k11.app.ui.misc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker dialog opened on the given date that reports the picked date to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener listener;
    private Calendar calendar;

    public static DialogFragment createNew(DatePickerDialog.OnDateSetListener listener, Calendar calendar) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.calendar = calendar;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.MONTH is 0-based, like the month argument of DatePickerDialog, so it is passed
        // unchanged; March is 2 in both.
        return new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
