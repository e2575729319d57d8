/*
 * Builds a checked list of the time ranges the reporting module allows and reports the chosen one
 * to the host through Callback. The current filter and module come from retained values in
 * onActivityCreated. loadListItemsInBackground reads them to label and check the rows. A plain
 * range is reported at once; Custom opens a since picker, keeps its value in mCustomSince, then
 * opens an until picker, and reports only when the end is after the start. The two dialogs are
 * told apart by their fragment tag.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.range;

import android.os.Bundle;

import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimeRange;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the time ranges offered in the module, the current one checked. A tap picks a range; Custom
 * first asks for its start and then its end in date pickers.
 */
public class ReportingTimeRangeConfigureFragment extends BaseItemListFragment implements DateTimePickerDialogFragment.Callbacks {

    public static final String ArgDateRange = "ArgDateRange";
    public static final String ArgReportingModule = "ArgReportingModule";
    /**
     * Dialog tags; onDialogDateTimeChanged reads the tag to know whether a picked date is the
     * start or the end of a custom range.
     */
    private static final String SinceTag = "since";
    private static final String UntilTag = "until";

    private TimeFilterWithRange mDateRange;
    private ReportingModule mReportingModule;
    /**
     * Start of a custom range, held between the since and until dialogs; it stays 0 until a since
     * date has been picked.
     */
    private long mCustomSince;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgDateRange)) {
            mDateRange = (TimeFilterWithRange) getReatinedValue(ArgDateRange);
        }
        if (hasRetainedValueForKey(ArgReportingModule)) {
            mReportingModule = (ReportingModule) getReatinedValue(ArgReportingModule);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();
        // With no current filter, current is null, so no row is checked and the Custom row shows
        // no dates.
        TimeRange current = mDateRange == null ? null : mDateRange.getTimeRange();
        for (TimeRange timeRange : TimeRange.values()) {
            if (timeRange.showTimeRangeOption(mReportingModule)) {
                String text = timeRange.getDisplayName();
                // Only when Custom is the active range does its row carry the bounds, giving a
                // label such as Custom (start - end), both formatted by DateUtils.getDateWithTime.
                if (timeRange == TimeRange.CUSTOM && current == TimeRange.CUSTOM) {
                    text += " (" + DateUtils.getDateWithTime(mDateRange.getSince()) + " - "
                            + DateUtils.getDateWithTime(mDateRange.getUntil()) + ")";
                }
                items.add(ListTextSelectionItem.getItem(text, timeRange == current, timeRange, true));
            }
        }
        return items;
    }

    @Override
    protected void onItemClicked(TableItem item, int index) {
        TimeRange timeRange = (TimeRange) ((ListTextSelectionItem) item).getUserInfo();
        if (timeRange == TimeRange.CUSTOM) {
            // The since picker opens on the saved start if it is above 0, else seven days back: 7
            // * 24 * 60 * 60 * 1000 = 604,800,000 ms before now.
            showDatePicker(SinceTag, mDateRange != null && mDateRange.getSince() > 0 ? mDateRange.getSince()
                    : System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000);
        } else {
            // Non-custom ranges carry 0 for both since and until; only Custom gets explicit
            // bounds.
            onTimeRangeSelected(new TimeFilterWithRange(timeRange, 0, 0));
        }
    }

    private void showDatePicker(String tag, long date) {
        Bundle args = new Bundle();
        // The date goes into shared memory, and only its int key travels in the dialog arguments.
        args.putInt(DateTimePickerDialogFragment.ArgDateTimePickerSelectedDate, getSharedMemory().setObject(date));
        FragmentUtils.showDialogFragment((BaseActivity) getActivity(), DateTimePickerDialogFragment.class, args, tag, this);
    }

    @Override
    public void onDialogDateTimeChanged(DateTimePickerDialogFragment fragment, Long selectedDate) {
        if (SinceTag.equals(fragment.getTag())) {
            mCustomSince = selectedDate;
            // The end picker opens on now, or on the start if the start lies in the future; for
            // example, a start of yesterday opens the end picker on the present time.
            showDatePicker(UntilTag, Math.max(selectedDate, System.currentTimeMillis()));
        } else if (selectedDate > mCustomSince) {
            onTimeRangeSelected(new TimeFilterWithRange(TimeRange.CUSTOM, mCustomSince, selectedDate));
        }
    }

    private void onTimeRangeSelected(TimeFilterWithRange timeFilterWithRange) {
        // When no host implements Callback, the choice is dropped.
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onTimeRangeSelected(timeFilterWithRange);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    public interface Callback {
        void onTimeRangeSelected(TimeFilterWithRange timeFilterWithRange);
    }
}
