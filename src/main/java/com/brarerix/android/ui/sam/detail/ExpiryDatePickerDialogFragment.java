/*
 * A date-time picker dialog with an extra "never expires" toggle. A missing start value, or one at
 * or above the sentinel, opens with the toggle checked and the picker disabled. When OK is
 * pressed, either the sentinel or the picked time in millis is reported to the callback, and the
 * dialog is then dismissed.
 */
package com.brarerix.android.ui.sam.detail;

import android.view.View;
import android.widget.CheckedTextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;

import java.util.Date;

public class ExpiryDatePickerDialogFragment extends DateTimePickerDialogFragment {
	private CheckedTextView mNeverExpires;

	/**
	 * Sentinel time: any stored value equal to or greater than this is shown as "never expires".
	 */
	private static final Long NeverExpires = SAMUtils.AssetNeverExpiresValue;

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_scheduled_date_time_picker;
	}

	@Override
	protected void configurePicker(View rootView) {
		mNeverExpires = (CheckedTextView) rootView
				.findViewById(R.id.checked_textview);
		mNeverExpires.setText(R.string.never_expires);

		if (mSelectedDateTime == null || mSelectedDateTime >= NeverExpires) {
			// The picker is seeded with the current time so it has a real date to show while the
			// toggle keeps it disabled. For example, a null value or the sentinel both land here.
			mSelectedDateTime = new Date().getTime();
			setNeverExpires(true);
		}

		mNeverExpires.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean neverExpires = mNeverExpires.isChecked();
				setNeverExpires(!neverExpires);
			}
		});
	}

	/**
	 * Keeps the checkbox and the picker's enabled state in step: when the box is checked, the
	 * picker is disabled.
	 */
	private void setNeverExpires(boolean neverExpires) {
		mNeverExpires.setChecked(neverExpires);
		mDateTimePicker.setDateTimePickerEnabled(!neverExpires);
	}

	@Override
	protected void onOKClicked() {
		removeNonUiRetainedFragment();

		Callbacks callback = (Callbacks) getCallback(Callbacks.class);
		if (callback != null) {
			boolean neverExpires = mNeverExpires.isChecked();

			// When checked, the sentinel is reported rather than whatever the disabled picker
			// shows.
			if (neverExpires) {
				mSelectedDateTime = NeverExpires;
			} else {
				mSelectedDateTime = mDateTimePicker.getDateTimeMillis();
			}

			callback.onDialogDateTimeChanged(this, mSelectedDateTime);
		}

		dismiss();
	}
}
