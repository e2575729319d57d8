/*
 * A compound view that pairs a DatePicker and a TimePicker inside a ViewSwitcher, with two buttons
 * that flip between them. A shared Calendar starts at the current moment and is updated by the
 * pickers' change listeners, and get reads the combined value from it. The update methods and
 * reset drive the pickers directly. getDateTimeMillis merges the calendar's date with the time
 * picker's current hour and minute. The inflated layout must provide the switcher, both buttons
 * and the buttons container, looked up by ID.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.brarerix.truffle.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker extends RelativeLayout implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private ViewSwitcher mViewSwitcher;

    private Calendar mCalendar;

    private View mDateTimeSwitchButtonsContainerView;


    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view makes the IDs below reachable through findViewById.
        inflater.inflate(R.layout.datetimepicker, this, true);
        mDateTimeSwitchButtonsContainerView = findViewById(R.id
                .date_time_switch_buttons_container);

        // inflate layout_date and layout_time components
        LinearLayout layoutDate = (LinearLayout) inflater.inflate(R.layout.datepicker,
                null);
        LinearLayout layoutTime = (LinearLayout) inflater.inflate(R.layout.timepicker,
                null);
        // Gets components' references
        mCalendar = Calendar.getInstance();
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.date_time_picker_switcher);
        mDatePicker = (DatePicker) layoutDate.findViewById(R.id.DatePicker);
        // init sets the picker to today and registers this view as its date listener in one call.
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), this);
        mTimePicker = (TimePicker) layoutTime.findViewById(R.id.TimePicker);
        mTimePicker.setOnTimeChangedListener(this);
        Button timeSwitchButton = (Button) findViewById(R.id.time_switch_button);
        timeSwitchButton.setOnClickListener(this);
        Button dateSwitchButton = (Button) findViewById(R.id.date_switch_button);
        dateSwitchButton.setOnClickListener(this);

        // add it to the view switcher
        mViewSwitcher.addView(layoutDate, 0);
        mViewSwitcher.addView(layoutTime, 1);

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // Keeps the current hour and minute, so changing the day does not lose the chosen time.
        mCalendar.set(year, monthOfYear, dayOfMonth,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE));

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                hourOfDay, minute);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The pressed button is disabled and the other one enabled, so only the button for the
        // hidden panel can be used.
        if (id == R.id.date_switch_button) {
            v.setEnabled(false);
            findViewById(R.id.time_switch_button).setEnabled(true);
            mViewSwitcher.showPrevious();
        } else if (id == R.id.time_switch_button) {
            v.setEnabled(false);
            findViewById(R.id.date_switch_button).setEnabled(true);
            mViewSwitcher.showNext();
        }

    }

    public int get(int field) {
        return mCalendar.get(field);
    }

    /**
     * Moves both pickers, rather than mCalendar directly, to the current date and time.
     */
    public void reset() {
        Calendar c = Calendar.getInstance();
        updateDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        updateTime(c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE));
    }

    public long getDateTimeMillis() {
        // Calendar.set with five fields leaves seconds and milliseconds unchanged, so the result
        // keeps the values from when mCalendar was created. For 09:05 chosen in the picker, the
        // millis hold 09:05 plus those leftover seconds.
        mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
                        .get(Calendar.DAY_OF_MONTH),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        return mCalendar.getTimeInMillis();
    }

    public void setIs24HourView(boolean is24HourView) {
        mTimePicker.setIs24HourView(is24HourView);
    }

    public boolean is24HourView() {
        return mTimePicker.is24HourView();
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateTime(int currentHour, int currentMinute) {
        mTimePicker.setCurrentHour(currentHour);
        mTimePicker.setCurrentMinute(currentMinute);
    }

    /**
     * Disabling hides the switch buttons so the user cannot change panels, and it turns off both
     * pickers.
     */
    public void setDateTimePickerEnabled(boolean enable) {
        if (enable) {
            mDateTimeSwitchButtonsContainerView.setVisibility(VISIBLE);
        } else {
            mDateTimeSwitchButtonsContainerView.setVisibility(GONE);
        }
        mViewSwitcher.setEnabled(enable);
        mDatePicker.setEnabled(enable);
        mTimePicker.setEnabled(enable);
    }

    /**
     * DatePicker.setMinDate is available from API 11 (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setMinDate(Date date) {
        mDatePicker.setMinDate(date.getTime());
    }
}
