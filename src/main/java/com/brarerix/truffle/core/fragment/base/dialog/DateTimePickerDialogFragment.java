/*
 * Shows an alert containing a DateTimePicker with OK and Cancel buttons, preset to a retained time
 * in epoch milliseconds or to now. Subclasses can swap the layout through getContentViewResId and
 * adjust the inflated views in configurePicker before the picker is set to the selected time. OK,
 * whether clicked or routed from onStart, runs onOKClicked. That method reads the picker's value,
 * reports it to the host callback and dismisses the dialog.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickerDialogFragment extends BaseDialogFragment {

    /**
     * The retained value under this key must be a Long of milliseconds since the epoch, unlike the
     * Date used by DatePickerDialogFragment.
     */
    public final static String ArgDateTimePickerSelectedDate = "argDateTimePickerSelectedDate";

    protected DateTimePicker mDateTimePicker;
    protected Long mSelectedDateTime;
    private View mRootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        mRootView = inflater.inflate(getContentViewResId(), null);

        // The layout from getContentViewResId must contain a DateTimePicker with this ID.
        mDateTimePicker = (DateTimePicker) mRootView.findViewById(R.id.date_time_picker);
        if (hasRetainedValueForKey(ArgDateTimePickerSelectedDate)) {
            mSelectedDateTime =(Long) getReatinedValue(ArgDateTimePickerSelectedDate);
        }
        if(mSelectedDateTime == null){
            mSelectedDateTime = new Date().getTime();
        }
        // Runs before the date and time below are applied, so any picker date a subclass sets here
        // is overwritten.
        configurePicker(mRootView);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mSelectedDateTime));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        mDateTimePicker.updateDate(year, month, day);
        mDateTimePicker.updateTime(hours, minutes);
        String title = getDialogTitle();
        return new AlertDialog.Builder(activity).setTitle(title).setView(mRootView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onOKClicked();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without calling the host.
                        getDialog().cancel();
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        routePositiveButton(this::onOKClicked);
    }

    protected void configurePicker(View rootView){}

    protected int getContentViewResId() {
        return R.layout.dialog_date_time_picker;
    }

    /**
     * mSelectedDateTime is refreshed only when a host callback exists, and the dialog is dismissed
     * in every case.
     */
    protected void onOKClicked() {
        Callbacks listener = (Callbacks) getCallback(Callbacks.class);
        if (listener != null) {
            mSelectedDateTime = mDateTimePicker.getDateTimeMillis();
            listener.onDialogDateTimeChanged(this, mSelectedDateTime);
        }
        dismiss();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> clazzes = super.addCallbackClasses();
        clazzes.add(Callbacks.class);
        return clazzes;
    }


    public interface Callbacks {

        void onDialogDateTimeChanged(DateTimePickerDialogFragment fragment, Long selectedDate);
    }
}
