/*
 * Lists the channel types a new column can use, sorted by enum name. A tap looks up that channel's
 * column configuration and passes it, with the dashboard map from the arguments, to the host. A
 * retained BaseWebServiceFragment fetches the configuration of each channel through
 * DashboardService. On success the configurations are saved through NMDBColumnConfigUtil and the
 * list loader is rerun, so the list is built from the saved store. On failure a retry button
 * restarts the request.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.services.DashboardService;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.util.NMDBColumnConfigUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * In this fragment Clicking a Channel -> Opens the Column Configuration for that Channel.
 */

public class ColumnChannelSelectionListFragment
    extends BaseItemSelectionFragment
    implements WebServiceDataListener<Map<ChannelType, ColumnConfiguration>>
{

    /**
     * Argument key under which ColumnChannelSelectionListActivity puts the shared-memory key of
     * the dashboard map.
     */
    public static final String ArgDashboards = "ArgDashboards";
    /**
     * Retained worker that runs the config request and keeps its data across recreation.
     */
    protected BaseWebServiceFragment<Map<ChannelType, ColumnConfiguration>> mWorkFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Looking the worker up by tag reuses the one that survived a configuration change instead
        // of adding a second one.
        mWorkFragment = (BaseWebServiceFragment<Map<ChannelType, ColumnConfiguration>>) fm.findFragmentByTag(getWebServiceFragmentTag());
        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
        }
        // The callback is set every time so the retained worker reports to this fragment instance
        // and not to a destroyed one.
        mWorkFragment.setRequestCallback(this);
    }

    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        List<ChannelType> channelTypes = NMDBColumnConfigUtil.getChannelsForColumnCreation();
        final List<TableItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(channelTypes)) {

            // Sorting uses the enum constant names, not the display names. For example, constants
            // B_ONE and A_TWO list A_TWO first, whatever their display text.
            Collections.sort(channelTypes, new Comparator<ChannelType>()
            {
                @Override
                public int compare(ChannelType channelTypeOne, ChannelType channelTypeTwo)
                {
                    return channelTypeOne.name().compareTo(channelTypeTwo.name());
                }
            });
            for (ChannelType channelType : channelTypes) {
                // Each item carries its ChannelType, which onSelectableItemClicked casts back from
                // the item's user info.
                items.add(ListTextSelectionItem.getItem(channelType.getDisplayName(), false, channelType, true));
            }

        }
        return items;

    }

    @Override
    protected void onSelectableItemClicked(SelectableItem selectableItem)
    {
        ChannelType channelType = (ChannelType) selectableItem.getUserInfo();
        // The configuration comes from the store that onRequestFinished fills.
        ColumnConfiguration columnConfiguration = NMDBColumnConfigUtil.getNMDBColumnConfigForChannel(channelType);
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            Map<String, String> dasboardList = null;
            // With no dashboards argument the host receives a null map.
            if (hasRetainedValueForKey(ArgDashboards)) {
                dasboardList = (Map<String, String>) getReatinedValue(ArgDashboards);
            }
            callback.onChannelClicked(columnConfiguration, dasboardList);
        }

    }


    @Override
    public void onStartRequest(NetworkListener<Map<ChannelType, ColumnConfiguration>> listener, int requestCode, String requestTag)
    {
        // mIsFetchingData stays true until onRequestFinished or onRequestFailed clears it.
        mIsFetchingData = true;
        setListShown(false);
        DashboardService dashboardService = new DashboardService();
        dashboardService.getNMDbColumnConfig(requestTag, listener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag)
    {
        // Fetched configs are cached and the list is reloaded from them.
        Map<ChannelType, ColumnConfiguration> channelTypeColumnConfigurationMap = mWorkFragment.getData();
        // The configs are saved before the reload so loadListItemsInBackground reads the fresh
        // channel set; a load in progress may have read the store before they came, so it loads again.
        NMDBColumnConfigUtil.saveNMDBColumnConfig(channelTypeColumnConfigurationMap);
        // Both branches reload the items; they differ only in whether the list is shown, or hidden
        // without animation, while the loader runs.
        if (isItemListDataLoading()) {
            setListShown(true);
            refreshLoader(true);
        } else {
            setListShownNoAnimation(false);
            refreshLoader(true);
        }
        mIsFetchingData = false;
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag)
    {
        mIsFetchingData = false;
        // A failure leaves the list visible with a retry button and shows the error message in a
        // toast.
        setRetryButtonShown(true);
        setListShown(true);
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());
    }

    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    @Override
    protected void onRetryButtonClicked()
    {
        // Retry restarts the request on the same retained worker, so results still come back
        // through this fragment's callbacks.
        mWorkFragment.startRequest();
    }

    /**
     * Subclasses can override this to supply a different worker; it is called only when no
     * retained worker exists.
     */
    protected BaseWebServiceFragment<Map<ChannelType, ColumnConfiguration>> createRetainedFragment(){
        return new BaseWebServiceFragment<>();
    }

    private String getWebServiceFragmentTag()
    {
        // The tag includes the runtime class name, so each subclass keeps its own worker.
        return getClass().getName() + ":workerFragment";
    }

    /**
     * Extends the base selection callbacks, so the host also receives onActionItemDoneClicked.
     */
    public interface Callback
        extends BaseItemSelectionFragment.Callbacks
    {
        void onChannelClicked(ColumnConfiguration columnConfiguration, Map<String, String> dasboardIdVsName);
    }

}
