package com.brarerix.android.ui.reporting.widget.detail.drilldown;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrillDownItems;
import com.brarerix.android.beans.reporting.GroupedDimension;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dimensions a data point can be drilled down by; one is picked and Done reports it.
 */
public class ReportingDrillDownFragment extends BaseItemSelectionFragment {

    public static final String ArgReportingDrillDownItems = "ArgReportingDrillDownItems";

    private DrillDownItems mDrillDownItems;
    private Dimension mSelectedDimension;

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.remove(BaseItemSelectionFragment.Callbacks.class);
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            Callback callback = getCallback(Callback.class);
            if (callback != null && mSelectedDimension != null) {
                callback.onActionBarDoneClicked(mSelectedDimension);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgReportingDrillDownItems)) {
            mDrillDownItems = (DrillDownItems) getReatinedValue(ArgReportingDrillDownItems);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> listItems = new ArrayList<>();
        if (mDrillDownItems != null) {
            List<Dimension> dimensions = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mDrillDownItems.getDimensions())) {
                dimensions.addAll(mDrillDownItems.getDimensions());
            }
            if (!CollectionUtils.isEmpty(mDrillDownItems.getGroupDimensions())) {
                for (List<GroupedDimension> group : mDrillDownItems.getGroupDimensions()) {
                    for (GroupedDimension groupedDimension : group) {
                        if (groupedDimension.getDimension() != null) {
                            dimensions.add(groupedDimension.getDimension());
                        }
                    }
                }
            }
            for (Dimension dimension : dimensions) {
                boolean selected = dimension == mSelectedDimension;
                String name = dimension.getDisplayName() != null ? dimension.getDisplayName() : dimension.getName();
                ListTextSelectionItem tableItem = ListTextSelectionItem.getItem(name, selected, dimension);
                if (selected) {
                    mLastSelectedItem = tableItem;
                }
                listItems.add(tableItem);
            }
        }
        return listItems;
    }

    @Override
    protected void onItemClicked(SelectableItem item) {
        super.onItemClicked(item);
        mSelectedDimension = (Dimension) item.getUserInfo();
    }

    public interface Callback {
        void onActionBarDoneClicked(Dimension selectedDimension);
    }
}
