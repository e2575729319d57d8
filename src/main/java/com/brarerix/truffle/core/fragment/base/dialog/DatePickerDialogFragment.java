/*
 * Shows the platform date picker dialog, preset to a retained Date or to now when none is
 * retained, and reports the chosen day to a host callback before dismissing. mCalendar and
 * mSelectedDateTime are shared between onCreateDialog and onDateSet, so onDateSet relies on
 * onCreateDialog having run first.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialogFragment extends BaseDialogFragment implements DatePickerDialog
        .OnDateSetListener {

    public final static String ArgDateTimePickerSelectedDate = "argDateTimePickerSelectedDate";

    private Date mSelectedDateTime;

    private Calendar mCalendar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (hasRetainedValueForKey(ArgDateTimePickerSelectedDate)) {
            mSelectedDateTime =(Date) getReatinedValue(ArgDateTimePickerSelectedDate);
        }
        if(mSelectedDateTime == null){
            mSelectedDateTime = new Date();
        }
        mCalendar = java.util.Calendar.getInstance();
        mCalendar.setTime(mSelectedDateTime);
        // Create a new instance of DatePickerDialog and return it
        int year = mCalendar.get(java.util.Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so no adjustment is needed.
        int month = mCalendar.get(java.util.Calendar.MONTH);
        int day = mCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        String title = getDialogTitle();
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Resetting to the previous selection first keeps its time of day: picking 10 March for a
        // value of 3 March 14:30 gives 10 March 14:30.
        mCalendar.setTime(mSelectedDateTime);
        mCalendar.set(year, month, day);
        mSelectedDateTime = mCalendar.getTime();
        Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);

        if (callbacks != null) {
            callbacks.onDialogDateChanged(this, mSelectedDateTime);
        }
        // The dialog is dismissed even when no host callback exists.
        dismiss();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> clazzes = super.addCallbackClasses();
        clazzes.add(Callbacks.class);
        return clazzes;
    }

    public interface Callbacks {

        void onDialogDateChanged(DatePickerDialogFragment fragment, Date selectedDate);
    }
}
