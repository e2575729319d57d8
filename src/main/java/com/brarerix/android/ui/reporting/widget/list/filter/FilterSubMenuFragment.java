/*
 * Shows a paged, multi-select list of values for one filter type, and writes the chosen values
 * into the given Filter when Done is confirmed. Pages of 100 rows are fetched through the
 * reporting service's filter-field lookup, and the response map is read under the filter type's
 * id. Every page request carries the additional info and, for the listening module, the
 * dashboard-level filters. A fresh creation resets the work fragment before anything is requested.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import android.os.Bundle;

import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.DimensionLookupRequest;
import com.brarerix.android.beans.reporting.DimensionsLookUpRequest;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.LookupResponse;
import com.brarerix.android.beans.reporting.Page;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.truffle.core.activity.AbstractItemPaginatedListSelectionWithRetainedFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSubMenuFragment extends
		AbstractItemPaginatedListSelectionWithRetainedFragment<Map<String, LookupResponse<Object>>, Object> {

	public static final String ArgFilterType = "ArgFilterType";
	public static final String ArgFilter = "ArgFilter";
	public static final String ArgListeningDashboardLevelFilter = "ArgListeningDashboardLevelFilter";
	public static final String ArgReportingModule = "ArgReportingModule";
	public static final String ArgAdditionalInfo = "ArgAdditionalInfo";

	private ReportingFilterType mReportingFilterType;
	private Filter mFilter;
	private List<Filter> mListeningDashboardLevelFilters;
	private ReportingModule mReportingModule;
	private Map<String, String> mAdditionalInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments are read on every creation, including after recreation.
		{
			if (hasRetainedValueForKey(ArgFilterType)) {
				mReportingFilterType = (ReportingFilterType) getReatinedValue(ArgFilterType);
			}

			if (hasRetainedValueForKey(ArgFilter)) {
				mFilter = (Filter) getReatinedValue(ArgFilter);
			}

			if (hasRetainedValueForKey(ArgAdditionalInfo)) {
				mAdditionalInfo = (Map<String, String>) getReatinedValue(ArgAdditionalInfo);
			}
			if (hasRetainedValueForKey(ArgListeningDashboardLevelFilter)) {
				mListeningDashboardLevelFilters = (List<Filter>) getReatinedValue(
						ArgListeningDashboardLevelFilter);
			}
			if (hasRetainedValueForKey(ArgReportingModule)) {
				mReportingModule = (ReportingModule) getReatinedValue(
						ArgReportingModule);
			}

			// forceUpdateCacheFromBundle always returns true, so only a restored fragment keeps
			// the work fragment's data, and a fresh one drops whatever it held.
			if (savedInstanceState == null && forceUpdateCacheFromBundle()) {
				mWorkFragment.reset();
			}
		}

		BaseActivity baseActivity = (BaseActivity) getActivity();

		// The filter type must arrive in the arguments, because the title and the request check
		// below dereference it.
		baseActivity.setActivityTitle(mReportingFilterType.getDisplayName());

		// Request data unless it is already cached for this filter type.
		Map<String, LookupResponse<Object>> data = mWorkFragment.getData();
		if (data == null || !data.containsKey(mReportingFilterType.name())) {
			mWorkFragment.startRequest();
		}

	}

	@Override
	protected List<TableItem> getItemsForListData(List<Object> list) {
		List<TableItem> items = new ArrayList<TableItem>();
		// An empty or null page gives an empty item list.
		if (!CollectionUtils.isEmpty(list)) {
			items = FilterHelper.getFilterItems(list, mReportingFilterType,
					mFilter);

			// When several items come back selected, the last one in list order becomes
			// mLastSelectedItem.
			for (TableItem item : items) {
				if (item instanceof SelectableItem) {
					SelectableItem sItem = (SelectableItem) item;
					if (sItem.isSelected()) {
						mLastSelectedItem = sItem;
					}
				}
			}

		}

		return items;
	}

	@Override
	protected void loadListData(PageInfo pageInfo,
			NetworkListener<Map<String, LookupResponse<Object>>> callbackListener) {
		ReportingService reportingService = new ReportingService();
		reportingService.fetchFilterFields(getLookupRequest(pageInfo),
				callbackListener, callbackListener);
	}

	@Override
	protected void updatePageInfo(PageInfo pageInfo) {
		// Advances to the next page after each load; the first page comes from getDefaultPageInfo.
		pageInfo.next();
	}

	@Override
	protected List<Object> toList(
			Map<String, LookupResponse<Object>> lookupResponseMap) {
		// Returns null, not an empty list, when the map is empty, has no entry under the type's
		// id, or that entry has no results.
		List<Object> customProperties = null;
		Map<String, LookupResponse<Object>> responseMap = lookupResponseMap;

		if (!MapUtils.isEmpty(responseMap)) {

			LookupResponse<Object> response = responseMap
					.get(mReportingFilterType.getId());
			if (response != null) {
				customProperties = response.getResult();
				if (CollectionUtils.isEmpty(customProperties)) {
					customProperties = null;
				}
			}

		}
		return customProperties;
	}

	@Override
	protected String getWebServiceFragmentTag() {
		return "FilterSubMenuWebServiceFragment";
	}

	@Override
	protected void onActionBarDoneValidated() {
		super.onActionBarDoneValidated();
		List<SelectableItem> items = getSelectedItems();
		Map<String, String> values = new HashMap<String, String>();
		if (!CollectionUtils.isEmpty(items)) {

			// Maps each selected option's id to its name, so two options with one id keep the
			// later name; with nothing selected, the filter is updated with an empty map.
			for (SelectableItem item : getSelectedItems()) {
				FilterOption option = (FilterOption) item.getUserInfo();
				values.put(option.getId(), option.getName());

			}
		}
		FilterHelper.updateFilterWithValues(mFilter, values, mAdditionalInfo);
	}

	private DimensionsLookUpRequest getLookupRequest(PageInfo pageInfo) {
		DimensionsLookUpRequest request = new DimensionsLookUpRequest();

		// One dimension lookup per page, e.g. page 0 with 100 rows first, typed by the filter
		// type's id and carrying the additional info.
		DimensionLookupRequest dimensionLookupRequest = new DimensionLookupRequest(
				new Page(pageInfo.getPageNo(), pageInfo.getRows()));
		dimensionLookupRequest.setLookupType(mReportingFilterType.getId());
		dimensionLookupRequest.setAdditional(mAdditionalInfo);

		request.setDimensionLookupRequests(
				Arrays.asList(dimensionLookupRequest));

		// Dashboard-level filters apply only in the listening module, and only when the activity
		// supplied any.
		if (CollectionUtils.isNotEmpty(mListeningDashboardLevelFilters)
				&& mReportingModule == ReportingModule.LISTENING) {

			request.setFilters(mListeningDashboardLevelFilters);

		}
		return request;

	}

	@Override
	protected boolean canLoadMoreData() {
		// More pages load only when this type's response says more exist and no fetch is in
		// progress; an empty data map stops further loading.
		boolean loadMore = false;
		Map<String, LookupResponse<Object>> data = mWorkFragment.getData();
		if (!MapUtils.isEmpty(data)) {
			boolean hasMore = false;
			LookupResponse<Object> response = data.get(mReportingFilterType.getId());
			if (response != null) {
				hasMore = response.isHasMore();
			}
			if (!mIsFetchingData && hasMore) {

				loadMore = true;
			}
		}
		return loadMore;
	}

	@Override
	protected PageInfo getDefaultPageInfo() {
		return new PageInfo(0, 100);
	}

	@Override
	public boolean isMultiSelectionAllowed() {
		return true;
	}

	@Override
	protected boolean forceUpdateCacheFromBundle() {
		return true;
	}

}
