/*
 * Lets the user pick an hour and minute in a 24-hour TimePicker dialog and stores the choice as a
 * millisecond value held in a UTC Calendar and persisted as a long. onSetInitialValue loads the
 * calendar from the persisted or default value. onBindDialogView copies its hour and minute into
 * the picker built by onCreateDialogView, and onDialogClosed writes them back and persists them
 * when OK is pressed. getSummary formats the same instant as HH:mm in GMT, so the summary shows
 * the hour and minute the calendar holds.
 */
package com.melrenor.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimePreference extends DialogPreference {
    private TimePicker picker = null;
    /**
     * Holds a full instant, but only its hour and minute are edited, so the date part comes from
     * the initial value and is kept.
     */
    private Calendar calendar;

    public TimePreference(Context ctxt) {
        this(ctxt, null);
    }

    public TimePreference(Context ctxt, AttributeSet attrs) {
        this(ctxt, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public TimePreference(Context ctxt, AttributeSet attrs, int defStyle) {
        super(ctxt, attrs, defStyle);

        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        picker.setIs24HourView(true);

        return (picker);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        // picker is set by onCreateDialogView, which runs before the dialog view is bound, so it
        // is not null here.
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            calendar.set(Calendar.MINUTE, picker.getCurrentMinute());

            // Refreshes the summary from the calendar just updated above.
            setSummary(getSummary());

            // The change listener can veto the new value; on a veto the calendar keeps the picked
            // hour and minute but nothing is persisted.
            if (callChangeListener(calendar.getTimeInMillis())) {
                persistLong(calendar.getTimeInMillis());
                notifyChanged();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default stays a string here and is parsed as a long in onSetInitialValue.
        return (a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            if (defaultValue == null) {
                calendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));
            } else {
                // With a default present, the persisted value is read as a string with the default
                // as fallback, then parsed as milliseconds.
                calendar.setTimeInMillis(Long.parseLong(getPersistedString((String) defaultValue)));
            }
        } else {
            if (defaultValue == null) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            } else {
                calendar.setTimeInMillis(Long.parseLong((String) defaultValue));
            }
            // A fresh value is persisted at once, so later restores find it.
            persistLong(calendar.getTimeInMillis());
        }

        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary() {
        // getSummary can run before the constructor assigns calendar, and then there is no summary
        // to give.
        if (calendar == null) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // GMT has the same zero offset as the UTC calendar, so the HH:mm shown matches its
        // HOUR_OF_DAY and MINUTE fields.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(calendar.getTimeInMillis()));
    }
}
