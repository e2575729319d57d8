/*
 * Fetches the reporting time zones through a headless BaseWebServiceFragment and lists each
 * country header followed by its zone rows. onActivityCreated finds or adds the work fragment by
 * tag and starts the request only when none is running and no data is held. onStartRequest issues
 * the call and hides the list, and onRequestFinished reloads it. onRequestFailed shows the list
 * again with a retry toast. loadListItemsInBackground reads the work fragment's data, and a tap on
 * a zone row hands its TimezoneInfo to the host's Callback.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.zone;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.reporting.Country;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the countries with their time zones (bootstrap resource TIMEZONES) and lists the zones under
 * their country, the current zone checked; a tap picks a zone.
 */
public class ReportingTimeZoneFragment extends BaseItemListFragment implements WebServiceDataListener<Map<ResourceType, List<Country>>> {

    public static final String ArgSelectedTimeZone = "ArgSelectedTimeZone";

    private TimezoneInfo mSelectedTimeZone;
    /**
     * Headless fragment that runs the request and holds its result, so a recreated list fragment
     * can reuse data that was already fetched.
     */
    private BaseWebServiceFragment<Map<ResourceType, List<Country>>> mWorkFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgSelectedTimeZone)) {
            mSelectedTimeZone = (TimezoneInfo) getReatinedValue(ArgSelectedTimeZone);
        }
        FragmentManager fm = getFragmentManager();
        // Tag built from the class name; finding the fragment by it keeps a single work fragment
        // for this screen across recreation.
        String tag = getClass().getName() + ":webServiceTag";
        mWorkFragment = (BaseWebServiceFragment<Map<ResourceType, List<Country>>>) fm.findFragmentByTag(tag);
        if (mWorkFragment == null) {
            mWorkFragment = new BaseWebServiceFragment<>();
            fm.beginTransaction().add(mWorkFragment, tag).commit();
        }
        // The callback is set again on every call so that results reach the current instance.
        mWorkFragment.setRequestCallback(this);
        // Skipping the request while one is running or data is already present avoids a second
        // fetch after a rotation.
        if (!mWorkFragment.isLoadingData() && mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();
        Map<ResourceType, List<Country>> resources = mWorkFragment == null ? null : mWorkFragment.getData();
        List<Country> countries = resources == null ? null : resources.get(ResourceType.TIMEZONES);
        if (!CollectionUtils.isEmpty(countries)) {
            for (Country country : countries) {
                // A country without zones gets no header either.
                if (CollectionUtils.isEmpty(country.getTimezones())) {
                    continue;
                }
                items.add(new TextHeaderItem(country.getName(), country.getCode()));
                for (TimezoneInfo zone : country.getTimezones()) {
                    // Each row's value pairs the zone id with its country's code, so equals
                    // against mSelectedTimeZone decides the check. The same id listed under two
                    // countries gives two distinct values.
                    TimezoneInfo timezoneInfo = new TimezoneInfo(zone.getId(), country.getCode());
                    items.add(ListTextSelectionItem.getItem(zone.getId(), timezoneInfo.equals(mSelectedTimeZone), timezoneInfo, true));
                }
            }
        }
        return items;
    }

    @Override
    protected void onItemClicked(TableItem item, int index) {
        // Header rows are not ListTextSelectionItem and are ignored.
        if (item instanceof ListTextSelectionItem) {
            Callback callback = getCallback(Callback.class);
            if (callback != null) {
                callback.onTimeZoneSelected((TimezoneInfo) ((ListTextSelectionItem) item).getUserInfo());
            }
        }
    }

    @Override
    public void onStartRequest(NetworkListener<Map<ResourceType, List<Country>>> listener, int requestCode, String requestTag) {
        // The same listener serves as both the success and the error handler.
        new ReportingService().fetchReportingTimezones(listener, listener);
        setListShown(false);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // Reloading runs loadListItemsInBackground again, now with the fetched data.
        refreshLoader(true);
    }

    @Override
    public void onRequestFailed(NetworkError networkError, int requestCode, String requestTag) {
        setListShown(true);
        ViewUtils.showErrorInToast(R.string.retry, getActivity());
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    public interface Callback {
        void onTimeZoneSelected(TimezoneInfo timezoneInfo);
    }
}
