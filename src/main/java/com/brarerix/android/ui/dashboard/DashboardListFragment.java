/*
 * Lists the user's dashboards as sections, each a header followed by one row per column, from data
 * held by a retained work fragment that loads them through DashboardService. Row taps, the publish
 * item and the new-column item go to the host through the Callbacks interface. For a new column
 * the calls run in this order: onNewColumnButtonClicked, then the host's flow, then
 * onNewColumnCreated. That last step adds the column to the cached dashboard and rebuilds the
 * list.
 */
package com.brarerix.android.ui.dashboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.DashboardService;
import com.brarerix.android.beans.Dashboard;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.ui.common.view.item.ListImageTitleSubtitleItem;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardListFragment
    extends AbstractItemListSearchWithRetainedFragment<Dashboard>
{
    @Override
    protected void initializeItemizedArrayAdapter(int textViewResId)
    {
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResId);
        setListAdapter(mListAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The retained work fragment keeps its data across recreation, so a request is started
        // only when nothing has been loaded yet.
        if (mWorkFragment.getData() == null)
            mWorkFragment.startRequest();

        // A request still in flight from before recreation keeps the list hidden until it
        // finishes.
        if (mWorkFragment.isLoadingData())
            setListShown(false);
    }

    @Override
    protected String getWebServiceFragmentTag()
    {
        return "dashboardsWebServiceFragment";
    }

    @Override
    protected List<TableItem> getItemsForListData(List<Dashboard> data)
    {
        List<TableItem> list = new ArrayList<>();

        boolean hasPermissionToViewDashboards = PermissionUtil.hasPermission(
            PermissionBasedEntity.MONITORING_DASHBOARDS,
            PermissionType.VIEW);
        // Without view permission the screen shows no rows, even when data was loaded.
        if (!hasPermissionToViewDashboards)
            return list;

        // The rows come from the work fragment's data, not from the data argument.
        if (mWorkFragment.getData() != null) {
            for (Dashboard dashboard : mWorkFragment.getData()) {
                // Dashboards without columns get no header either. For example, a shared dashboard
                // named Ops with two columns yields the header "Ops (Shared)" and two rows, while
                // one with no columns yields nothing.
                if (CollectionUtils.isEmpty(dashboard.columns)) {
                    continue;
                }

                String title = dashboard.name;
                if (dashboard.shared)
                    title += " (Shared)";
                list.add(new TextHeaderItem(title, dashboard));

                for (Stream stream : dashboard.columns) {
                    String description = stream.getColumnType().getDisplayName();
                    int imageResource = stream.getChannel().getImageResource();
                    // The Stream is stored as user info so onItemClicked can cast it back.
                    list.add(new ListImageTitleSubtitleItem(stream.getName(), description, imageResource, stream));
                }
            }
        }

        return list;
    }

    @Override
    protected void onItemClicked(TableItem tableItem, int position)
    {
        if (tableItem instanceof ListImageTitleSubtitleItem) {
            Stream stream = (Stream) ((ListImageTitleSubtitleItem) tableItem).getUserInfo();
            // A null callback means the host does not implement Callbacks, and the tap is dropped.
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onDashboardColumnSelected(stream);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.dashboard_menu, menu);

        MenuItem publishItem = menu.findItem(R.id.menu_publish);
        boolean canPublish = PermissionUtil.canPublish();
        // Both items are inflated, and each is then hidden when the user lacks the matching
        // permission.
        publishItem.setVisible(canPublish);

        boolean canCreateNewColumn = PermissionUtil.hasPermission(PermissionBasedEntity.MONITORING_DASHBOARDS,
            PermissionType.CREATE_COLUMN);

        MenuItem newColumnItem = menu.findItem(R.id.menu_new_column);
        newColumnItem.setVisible(canCreateNewColumn);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean didHandle = true;
        switch (item.getItemId()) {
            case R.id.menu_new_column:
                onNewColumnButtonClicked();
                break;
            case R.id.menu_publish:
                onPublishButtonClicked();
                break;
            default:
                didHandle = super.onOptionsItemSelected(item);
                break;
        }

        return didHandle;
    }

    /**
     * Adds the Stream to the first cached dashboard whose id equals dashboardId. When none matches
     * nothing is added, but the list is still rebuilt.
     */
    public void onNewColumnCreated(String dashboardId, Stream stream)
    {
        List<Dashboard> dashboards = mWorkFragment.getData();
        for (Dashboard dashboard : dashboards) {
            if (dashboard.id.equals(dashboardId)) {
                dashboard.columns.add(stream);
                break;
            }
        }
        refreshDataSet();
    }

    private void onNewColumnButtonClicked()
    {
        List<Dashboard> dashboards = mWorkFragment.getData();
        // With no loaded dashboards the host is not called, so the new-column button does nothing.
        if (!CollectionUtils.isEmpty(dashboards)) {
            Map<String, String> dashBoardIdVsName = new HashMap<>();
            for (Dashboard dashboard : dashboards) {
                // Locked dashboards are left out, so they cannot be picked as the target of a new
                // column. Because ids are map keys, a repeated id keeps the last name.
                if (!dashboard.locked) {
                    dashBoardIdVsName.put(dashboard.id, dashboard.name);
                }
            }
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onNewColumnButtonClicked(dashBoardIdVsName);
            }
        }
    }

    private void onPublishButtonClicked()
    {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onPublishMenuItemClick();
        }
    }

    @Override
    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Registering Callbacks here lets getCallback resolve it on the host.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public void onStartRequest(NetworkListener<List<Dashboard>> listener)
    {
        // The list stays hidden while the dashboards load, and the listener from the work fragment
        // receives the result.
        setListShown(false);
        DashboardService dashboardService = new DashboardService();
        dashboardService.getDashboards(listener);
    }

    public interface Callbacks
    {
        void onDashboardColumnSelected(Stream stream);

        void onNewColumnButtonClicked(Map<String, String> dashBoardIdVsName);

        void onPublishMenuItemClick();
    }

}
