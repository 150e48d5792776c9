/*
 * Shows a date picker dialog that opens on today's date and passes the picked year, month and day
 * to an optional listener set through setOnDateSetListener. With no listener set, a picked date is
 * ignored.
 */
package com.melrenor.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.melrenor.fragment.base.BaseDialogFragment;
import com.melrenor.listener.OnDateSetListener;

import java.util.Calendar;

public class DatePickerFragment extends BaseDialogFragment
    implements DatePickerDialog.OnDateSetListener {

    OnDateSetListener dateSetListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), matching what DatePickerDialog takes and
        // reports back, so onDateSet forwards a zero-based month.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (dateSetListener != null) {
            dateSetListener.onDateSet(year, month, day);
        }
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

}
