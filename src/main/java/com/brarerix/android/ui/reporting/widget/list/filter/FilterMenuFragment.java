/*
 * Shows the top-level filter menu: one row per supported filter type for the dashboard and module,
 * each subtitled with the values chosen so far. Some filter values are stored without display
 * names; these are first resolved by a bulk lookup that runs in a worker fragment. While the
 * lookup runs, the list is hidden and built empty. When the lookup ends, on success or failure,
 * the list is shown and reloaded so subtitles can use the looked-up names. Tapping a row hands its
 * filter type to the host's Callbacks.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class FilterMenuFragment extends BaseItemListFragment
		implements WebServiceDataListener<Map<String, BulkLookupResponseDTO>> {

	/**
	 * Holds the bulk lookup result and the reporting module, and never starts its request
	 * automatically; only loadLookupIfRequired starts it.
	 */
	public static class WorkerFragment
			extends
				BaseWebServiceFragment<Map<String, BulkLookupResponseDTO>> {

		private ReportingModule mReportingModule;

		/**
		 * @return the mReportingModule
		 */
		public ReportingModule getReportingModule() {
			return mReportingModule;
		}

		/**
		 * @param reportingModule
		 *            the mReportingModule to set
		 */
		public void setReportingModule(ReportingModule reportingModule) {
			this.mReportingModule = reportingModule;
		}

		@Override
		protected boolean shouldAutoInitiateRequest() {
			return false;
		}
	}

	public static final String ArgReportingDashboard = "ArgReportingDashboard";
	public static final String ArgFilterList = "ArgFilterList";
	public static final String ArgReportingModuleType = "ArgReportingModuleType";

	private ReportingDashboard mReportingDashboard;

	private WorkerFragment mWorkerFragment;
	private List<Filter> mSelectedFilters;
	private List<LookupRequest> mLookupRequests;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (hasRetainedValueForKey(ArgReportingDashboard)) {
			mReportingDashboard = (ReportingDashboard) getReatinedValue(ArgReportingDashboard);
		}

		if (hasRetainedValueForKey(ArgFilterList)) {
			mSelectedFilters = (List<Filter>) getReatinedValue(ArgFilterList);
		}

		// A worker found by tag is reused along with its data and module; a new one is added only
		// when none exists.
		mWorkerFragment = (WorkerFragment) getFragmentManager()
				.findFragmentByTag("FilterMenuFragment:workerFragment");
		if (mWorkerFragment == null) {
			mWorkerFragment = new WorkerFragment();
			getFragmentManager().beginTransaction()
					.add(mWorkerFragment, "FilterMenuFragment:workerFragment")
					.commit();
		}
		// Set only when the argument is present, so a reused worker otherwise keeps its earlier
		// module.
		if (hasRetainedValueForKey(ArgReportingModuleType)) {
			ReportingModule reportingModule = (ReportingModule) getReatinedValue(
					ArgReportingModuleType);
			mWorkerFragment.setReportingModule(reportingModule);
		}

		// Registered on every creation so results reach this fragment instance.
		mWorkerFragment.setRequestCallback(this);

		((BaseActivity) getActivity()).setActivityTitle(R.string.filter);

		// Runs last because starting the request needs the worker and its callback in place.
		loadLookupIfRequired();
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		EnumSet<ReportingFilterType> filterTypes = getFilterTypes();
		List<TableItem> items = new ArrayList<TableItem>();

		// Builds no rows while the lookup runs, so subtitles are never made before lookup names
		// arrive.
		if (!CollectionUtils.isEmpty(filterTypes) && !mWorkerFragment.isLoadingData()) {
			for (ReportingFilterType filterType : filterTypes) {
				if (filterType.isSupported()) {
					String title = filterType.getDisplayName();
					String subtitle = getSubtitleForFilterType(filterType);

					// The filter type is stored as the row's user info, which onItemClicked casts
					// back.
					ListTitleSubtitleItem item = new ListTitleSubtitleItem(title, subtitle,
							filterType, true, false);
					items.add(item);
				}
			}
		}
		return items;
	}

	@Override
	public void onStartRequest(NetworkListener<Map<String, BulkLookupResponseDTO>> callback,
			int requestCode, String requestTag) {
		setListShown(false);
		// mLookupRequests was filled by loadLookupIfRequired before the request started; the same
		// listener serves as the success and the error callback.
		new ReportingService().bulkLookup(mLookupRequests, callback, callback);
	}

	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		Map<String, BulkLookupResponseDTO> map = mWorkerFragment.getData();
		// Only a non-empty result is cached; the worker keeps its data for subtitles either way.
		if (!MapUtils.isEmpty(map)) {
			ReportingCacheUtil.saveLookupToCache(mWorkerFragment.getData());
		}

		setListShown(true);

		// Reloading runs loadListItemsInBackground again, which now passes the loading check.
		refreshLoader(true);

	}

	@Override
	public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
		// On failure the menu still appears, and subtitles use whatever data the worker holds,
		// possibly none.
		setListShown(true);

		refreshLoader(true);

	}

	private void loadLookupIfRequired() {
		mLookupRequests = getLookupRequests(mSelectedFilters);
		if (!CollectionUtils.isEmpty(mLookupRequests)) {
			mWorkerFragment.startRequest();
		}

	}

	private EnumSet<ReportingFilterType> getFilterTypes() {
		return FilterHelper.getFiltersForDashboard(mReportingDashboard,
				mWorkerFragment.getReportingModule());

	}

	private String getSubtitleForFilterType(ReportingFilterType filterType) {
		String subtitle = null;
		// Null when nothing is selected for this type, leaving the row without a subtitle;
		// otherwise the display values are joined, e.g. A and B become "A, B".
		if (filterType != null && !CollectionUtils.isEmpty(mSelectedFilters)) {
			Filter filter = FilterHelper.getFilterForType(mSelectedFilters, filterType);

			if (filter != null) {

				Map<String, BulkLookupResponseDTO> responseLookup = mWorkerFragment
						.getData();

				List<String> values = FilterHelper.getDisplayValuesForFilter(filter,
						responseLookup);

				subtitle = TextUtils.delimiterSeparatedString(values, ", ");
			}
		}
		return subtitle;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		if (clickedItem != null) {

			// Rows of other item kinds pass a null type, which the activity ignores.
			ReportingFilterType filterType = null;

			if (clickedItem instanceof ListTitleSubtitleItem) {
				filterType = (ReportingFilterType) ((ListTitleSubtitleItem) clickedItem)
						.getUserInfo();
			}

			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onFilterMenuClicked(filterType);
			}
		}

	}

	@Override
	protected List<Class> addCallbackClasses() {
		final List<Class> classes = super.addCallbackClasses();
		classes.add(Callbacks.class);
		return classes;
	}

	public interface Callbacks {
		public void onFilterMenuClicked(ReportingFilterType filterType);

	}

	private List<LookupRequest> getLookupRequests(List<Filter> filters) {
		// Returns null, not an empty list, when there are no filters; loadLookupIfRequired treats
		// both as nothing to look up.
		List<LookupRequest> lookupRequests = null;
		if (!CollectionUtils.isEmpty(filters)) {

			lookupRequests = new ArrayList<LookupRequest>();

			for (Filter filter : filters) {
				// These ids only decide whether a filter needs a lookup; the request itself
				// carries all of the filter's values.
				List<String> ids = FilterHelper.getFieldsWithNoDisplayName(filter);
				if (!CollectionUtils.isEmpty(ids)) {
					lookupRequests.add(new LookupRequest(filter.getField(), filter.getValues(),
							null));
				}
			}
		}
		return lookupRequests;
	}
}
