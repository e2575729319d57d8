/*
 * Extends the date-time picker with a "schedule now" check box that disables the picker while it
 * is checked. On OK it reports -1 for now, or else the picked time after rejecting times in the
 * past.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.view.View;
import android.widget.CheckedTextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Date;

public class ScheduleDateTimePickerDialogFragment extends DateTimePickerDialogFragment {

    private CheckedTextView mScheduleNowTextView;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_scheduled_date_time_picker;
    }

    @Override
    protected void configurePicker(View rootView) {
        mScheduleNowTextView = (CheckedTextView) rootView.findViewById(R.id.checked_textview);

        // With no time, or with the -1 sentinel, the picker starts at the current time and
        // schedule-now is checked.
        if (mSelectedDateTime == null || mSelectedDateTime == -1) {
            mSelectedDateTime = new Date().getTime();
            setScheduleNowChecked(true);
        }

        mScheduleNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = mScheduleNowTextView.isChecked();
                setScheduleNowChecked(!checked);
            }
        });
    }

    /**
     * Keeps the check box state and the picker's enabled state opposite to each other.
     */
    private void setScheduleNowChecked(boolean checked) {
        mScheduleNowTextView.setChecked(checked);
        mDateTimePicker.setDateTimePickerEnabled(!checked);
    }

    @Override
    protected void onOKClicked() {

        removeNonUiRetainedFragment();

        Object listener = getCallback(Callbacks.class);
        // Validation and the result run only when a listener is found; without one the dialog just
        // dismisses.
        if (listener != null) {
            boolean shouldScheduleNow = mScheduleNowTextView.isChecked();
            if (shouldScheduleNow) {
                // -1 tells the listener to schedule now.
                mSelectedDateTime = -1L;
            } else {
                mSelectedDateTime = mDateTimePicker.getDateTimeMillis();
                int errMsg = isValidDate(mSelectedDateTime);
                // isValidDate returns an error string resource or -1, so only a rejected time
                // shows a toast. Returning here leaves the dialog open for another pick.
                if (errMsg > 0) {
                    ViewUtils.showErrorInToast(errMsg, getActivity());
                    return;
                }
            }
            ((Callbacks) listener).onDialogDateTimeChanged(ScheduleDateTimePickerDialogFragment.this, mSelectedDateTime);
        }
        dismiss();
    }

    private int isValidDate(Long selectedDateTime) {
        Date date = new Date(selectedDateTime);
        Date now = new Date();

        // Reject dates in the past
        if (date.before(now))
            return R.string.cannot_schedule_in_past;
        return -1;
    }
}
