/*
 * Shows the aggregation intervals allowed for a date range as a single-choice list, and hands the
 * chosen one to the host when Done is tapped. onActivityCreated reads the current interval id and
 * the date range from the arguments. loadListItemsInBackground builds rows from the range's
 * interval set, or from its length for CUSTOM ranges, and marks the current interval as selected.
 * onItemClicked keeps the selection current, and Done goes only to this fragment's Callback, which
 * replaces the base selection callbacks.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.aggregation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimeRange;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AggregationIntervalFragment extends BaseItemSelectionFragment {
    public static final String ArgAggregationInterval = "ArgAggregationInterval";
    public static final String ArgDateRange = "ArgDateRange";

    private AggregationInterval mSelectedAggregationInterval;
    private TimeFilterWithRange mDateRange;

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // The base Callbacks type is removed, so only this Callback is asked of the host.
        callbackClasses.remove(BaseItemSelectionFragment.Callbacks.class);
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the Done item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_done:
                Callback callback = getCallback(Callback.class);
                if (callback != null) {
                    handled = true;
                    callback.onActionBarDoneClicked(mSelectedAggregationInterval);
                    break;
                }
                // without a callback, let the superclass handle the item
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgAggregationInterval)) {
            String id = (String) getReatinedValue(ArgAggregationInterval);
            // Matches by id string. A null id or an id with no match leaves the field unset, so no
            // row starts selected.
            for (AggregationInterval aggregationInterval : AggregationInterval.values()) {
                if (aggregationInterval.getId().equals(id)) {
                    mSelectedAggregationInterval = aggregationInterval;
                }
            }
        }

        if (hasRetainedValueForKey(ArgDateRange)) {
            mDateRange = (TimeFilterWithRange) getReatinedValue(ArgDateRange);
        }
    }


    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> listItems = new ArrayList<>();
        // Without a date range no rows are built, and the list stays empty.
        if (mDateRange != null) {
            EnumSet<AggregationInterval> aggregationIntervalSet = null;
            if (mDateRange.getTimeRange().equals(TimeRange.CUSTOM)) {
                // A CUSTOM range has no interval set of its own; its length decides.
                aggregationIntervalSet = getAggregationIntervalsForCustomRange(mDateRange);
            } else {
                aggregationIntervalSet = mDateRange.getTimeRange().getAggregationIntervalSet();
            }

            if (!CollectionUtils.isEmpty(aggregationIntervalSet)) {
                for (AggregationInterval aggregationInterval : aggregationIntervalSet) {
                    boolean selected = false;
                    // equals is false when the selection is null, so no row is marked in that
                    // case.
                    if (aggregationInterval.equals(mSelectedAggregationInterval)) {
                        selected = true;
                    }
                    ListTextSelectionItem tableItem = ListTextSelectionItem.getItem(aggregationInterval.getDisplayName(), selected, aggregationInterval);
                    if (selected) {
                        // Records the preselected row in the base class's last-selected field.
                        mLastSelectedItem = tableItem;
                    }
                    listItems.add(tableItem);
                }
            }
        }
        return listItems;
    }


    private EnumSet<AggregationInterval> getAggregationIntervalsForCustomRange(TimeFilterWithRange dateRange) {
        // the intervals no longer than the range (it returned null: the picker was empty)
        long length = dateRange.getUntil() - dateRange.getSince();
        // HOUR is always offered. A range shorter than a day, or one whose until is before its
        // since, yields only HOUR.
        EnumSet<AggregationInterval> intervals = EnumSet.of(AggregationInterval.HOUR);
        long[] minimum = {ReportingUtil.MILLIS_PER_DAY, 7 * ReportingUtil.MILLIS_PER_DAY, ReportingUtil.MILLIS_PER_MONTH,
                3 * ReportingUtil.MILLIS_PER_MONTH, ReportingUtil.MILLIS_PER_YEAR};
        AggregationInterval[] longer = {AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.MONTH,
                AggregationInterval.QUARTER, AggregationInterval.YEAR};
        // The minimums ascend and the length test sits in the loop condition, so the loop stops at
        // the first interval the range is too short for. For example, a 3-day range passes the
        // one-day minimum, fails the seven-day one, and ends with HOUR and DAILY.
        for (int i = 0; i < longer.length && length >= minimum[i]; i++) {
            intervals.add(longer[i]);
        }
        // EnumSet iterates in declaration order, so the rows come out shortest interval first.
        return intervals;
    }

    @Override
    protected void onItemClicked(SelectableItem item) {
        super.onItemClicked(item);
        // The interval was stored as user info in loadListItemsInBackground; this value is what
        // Done sends to the host.
        AggregationInterval aggregationInterval = (AggregationInterval) item.getUserInfo();
        mSelectedAggregationInterval = aggregationInterval;
    }

    public interface Callback {
        void onActionBarDoneClicked(AggregationInterval mSelectedAggregationInterval);
    }
}
