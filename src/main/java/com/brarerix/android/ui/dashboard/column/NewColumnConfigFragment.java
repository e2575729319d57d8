/*
 * Lists the column types that a column configuration offers and reports which one the user picks.
 * onActivityCreated copies the configuration passed in as a retained value into a non-UI
 * RetainedFragment. loadListItemsInBackground makes one ListTextItem for each type that has a
 * definition, with the raw type key as its userInfo. onItemClicked hands the configuration, that
 * key and any dashboard map passed in to the host's Callback.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.dashboard.ColumnTypeDetails;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewColumnConfigFragment extends BaseItemListFragment {

    // Argument keys
    public static final String ArgColumnConfig = "ArgColumnConfig";
    /**
     * Read through hasRetainedValueForKey and getReatinedValue; the host activity fills both keys
     * with shared-memory handles.
     */
    public static final String ArgDashboards = "ArgDashboards";

    // Instance fragment
    private RetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this argument the holder keeps a null configuration and
        // loadListItemsInBackground returns null.
        if (hasRetainedValueForKey(ArgColumnConfig)) {
            ColumnConfiguration columnBootstrap = (ColumnConfiguration) getReatinedValue(ArgColumnConfig);
            getRetainedFragment().setColumnConfiguration(columnBootstrap);
        }
    }

    /**
     * Only ListTextItem rows react; their userInfo is the columnType string set in
     * loadListItemsInBackground.
     */
    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        ColumnConfiguration columnConfig = getRetainedFragment().getColumnConfiguration();
        if (clickedItem instanceof ListTextItem) {
            ListTextItem listTextItem = (ListTextItem) clickedItem;
            String userInfo = (String) listTextItem.getUserInfo();
            Object callback = getCallback(Callback.class);

            if (callback != null) {
                Map<String, String> dashboards = null;

                // The dashboard map is passed as null when no dashboards argument was given.
                if (hasRetainedValueForKey(ArgDashboards)) {
                    dashboards = (Map<String, String>) getReatinedValue(ArgDashboards);
                }
                ((Callback) callback).onConfigItemClicked(columnConfig, userInfo, dashboards);
            }
        }
    }

    /**
     * Creates and adds a holder under its own tag when the field is unset; a new holder starts
     * with no configuration.
     */
    private RetainedFragment getRetainedFragment() {
        RetainedFragment refrenceReatinedFragment = null;

        if (mRetainedFragment != null) {
            refrenceReatinedFragment = mRetainedFragment;
        } else {
            final FragmentManager fm = getFragmentManager();

            // Create the retained Fragment.
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG:columnConfig").commit();

            refrenceReatinedFragment = mRetainedFragment;
        }
        return refrenceReatinedFragment;
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // Stays null unless there is a configuration with both a non-empty type list and a
        // non-empty definition map.
        List<TableItem> tableItems = null;

        // Get the column configuration.
        ColumnConfiguration columnConfig = getRetainedFragment().getColumnConfiguration();
        if (columnConfig != null) {
            Map<String, ColumnTypeDefinition> typeDefinition = columnConfig.getTypeDefinition();
            List<ColumnTypeDetails> types = columnConfig.getTypes();

            if (!CollectionUtils.isEmpty(types) && !Utilities.isEmpty(typeDefinition)) {
                tableItems = new ArrayList<>();

                // Rows keep the order of the types list, and types whose key has no entry in the
                // definition map are skipped.
                for (ColumnTypeDetails columnTypeDetails : types) {

                    // To get the columnType attribute of columnTypeDetails.
                    String columnType = columnTypeDetails.getColumnType();

                    // To get the definition of the column.
                    ColumnTypeDefinition columnTypeDefinition = typeDefinition.get(columnType);

                    // If the column definition is not null.
                    if (columnTypeDefinition != null) {
                        // The display name has its first letter upper-cased and the rest
                        // lower-cased, then goes through StringWithoutUnderScore to make the
                        // title; the raw columnType key, not the title, is stored as userInfo.
                        String displayName = TextUtils.upperCaseFirstCharacterLowerCaseOthers(columnTypeDetails.getDisplayName());
                        String itemTitle = TextUtils.StringWithoutUnderScore(displayName);
                        ListTextItem listTextItem = new ListTextItem(itemTitle, false, columnType);
                        tableItems.add(listTextItem);
                    }
                }
            }
        }

        return tableItems;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Registers Callback so that getCallback(Callback.class) in onItemClicked can find the
        // host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);

        return callbackClasses;
    }

    // Callback functions
    public interface Callback {
        /**
         * selectedConfig is the columnType key of the clicked row.
         */
        void onConfigItemClicked(ColumnConfiguration columnBootstrap, String selectedConfig,
                Map<String, String> dashboards);
    }
    /**
     * The Retained Fragment for the Column configuration
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        /**
         * Set from onActivityCreated and read by both the list loader and the click handler.
         */
        private ColumnConfiguration mColumnConfiguration;

        public ColumnConfiguration getColumnConfiguration() {
            return mColumnConfiguration;
        }

        public void setColumnConfiguration(ColumnConfiguration columnBootstrap) {
            this.mColumnConfiguration = columnBootstrap;
        }
    }
}
