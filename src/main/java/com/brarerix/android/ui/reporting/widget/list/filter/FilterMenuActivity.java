/*
 * Hosts the reporting filter screens in one pane: a top-level filter menu, a value list, or a
 * custom-property picker. The dashboard, the filter list and the reporting module come in as
 * shared-memory ids in the intent. Each one is registered in shared memory again for every
 * fragment, because fragment arguments carry only int ids. Each Done in a selection list sets a
 * flag and returns to the top menu. Back from the top menu then finishes with RESULT_OK if that
 * flag is set, otherwise RESULT_CANCELED.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterMenuActivity extends SinglePaneActivity implements
		FilterCustomMenuFragment.Callback,
		FilterMenuFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

	public static final String ArgReportingDashboard = "ArgReportingDashboard:FilterMenuActivity";
	public static final String ArgFilterList = "ArgFilterList";
	public static final String ArgReportName = "ArgReportName:FilterMenuActivity";
	public static final String ArgReportingModuleType = "ArgReportingModuleType:FilterMenuActivity";

	private ReportingDashboard mReportingDashboard;
	private List<Filter> mFilters;
	private ReportingModule mReportingModule;
	/**
	 * Set when any selection list reports Done, and saved across recreation so the result code
	 * still counts edits made before a configuration change.
	 */
	private boolean mFilterUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored activity keeps its flag; on a fresh start it stays false.
		if (savedInstanceState != null) {
			// updating the old state
			mFilterUpdated = savedInstanceState.getBoolean("IsFilterUpdated");
		}
	}

	@Override
	protected Fragment onCreatePane() {
		// The shared objects are kept in fields because every later fragment is built from them.
		mReportingDashboard = (ReportingDashboard) getSharedMemObjectFromIntent(ArgReportingDashboard);
		mFilters = (List<Filter>) getSharedMemObjectFromIntent(ArgFilterList);
		mReportingModule = (ReportingModule) getSharedMemObjectFromIntent(ArgReportingModuleType);
		Bundle args = new Bundle();
		// Each setObject call stores the object and returns an int id, which the fragment uses to
		// read it back from its arguments.
		args.putInt(FilterMenuFragment.ArgReportingDashboard,
				getSharedMemory().setObject(mReportingDashboard));
		args.putInt(FilterMenuFragment.ArgFilterList,
				getSharedMemory().setObject(mFilters));
		args.putInt(FilterMenuFragment.ArgReportingModuleType,
				getSharedMemory().setObject(mReportingModule));

		Fragment fragment = new FilterMenuFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected Tag getScreenTag() {
		return Level.ReportingFilter;
	}

	@Override
	public void onFilterMenuClicked(ReportingFilterType filterType) {

		// A null type comes from a clicked row that was not a title-subtitle item, and nothing
		// happens then.
		if (filterType != null) {
			Filter filter = FilterHelper.getFilterForType(mFilters, filterType);
			Bundle args = new Bundle();
			args.putInt(
					FilterSubMenuFragment.ArgFilterType,
					getSharedMemory().setObject(filterType));
			args.putInt(FilterSubMenuFragment.ArgFilter,
					getSharedMemory().setObject(filter));

			args.putInt("ArgShowsDoneButton",
					getSharedMemory().setObject(true));

			// Custom-property types first open FilterCustomMenuFragment, which calls back through
			// onCustomPropertySelected with its own properties; other types open the value list
			// directly.
			if (filterType.isCustomProperty()) {
				startFilterCustomPropertiesFragment(filterType);
			} else {

				Map<String, String> additionalInfo = prepareAdditionalInfo(filterType);

				startFilterSubMenuFragment(filterType, additionalInfo);
			}
		}
	}

	/**
	 * Adds a report name and the _TAGS field for the two custom-property types, e.g.
	 * OUTBOUND_CUSTOM_PROPERTY gives reportName=POST_INSIGHTS. Every other type gets an empty map,
	 * not null, and the value list sends it as the lookup's additional data.
	 */
	private Map<String, String> prepareAdditionalInfo(ReportingFilterType filterType) {
		Map<String, String> additionalInfo = new HashMap<String, String>();
		switch (filterType) {
			case INBOUND_CUSTOM_PROPERTY :

				additionalInfo.put("reportName", "INBOUND_MESSAGE");
				additionalInfo.put("fieldName", "_TAGS");
				break;

			case OUTBOUND_CUSTOM_PROPERTY :
				additionalInfo.put("reportName", "POST_INSIGHTS");
				additionalInfo.put("fieldName", "_TAGS");

				break;
			default :
				break;
		}
		return additionalInfo;
	}

	private void startFilterSubMenuFragment(
			ReportingFilterType reportingFilterType,
			Map<String, String> additional) {
		// The value list receives this Filter and writes its selection into it when Done is
		// confirmed.
		Filter filter = FilterHelper.getFilterForType(mFilters,
				reportingFilterType);
		Filter listeningDashboardLevelFilter = null;
		// Only the listening module scopes value lookups by the dashboard's topic group filter,
		// and it is sent as a one-element list only when found.
		if (mReportingModule == ReportingModule.LISTENING) {
			listeningDashboardLevelFilter = FilterHelper
					.findFilterForListeningTopicGroupIds(mFilters);
		}
		Bundle args = new Bundle();
		args.putInt(FilterSubMenuFragment.ArgFilterType,
				getSharedMemory().setObject(reportingFilterType));
		args.putInt(FilterSubMenuFragment.ArgFilter,
				getSharedMemory().setObject(filter));
		args.putInt("ArgShowsDoneButton",
				getSharedMemory().setObject(true));
		args.putInt(FilterSubMenuFragment.ArgAdditionalInfo,
				getSharedMemory().setObject(additional));

		args.putInt(FilterSubMenuFragment.ArgReportingModule,
				getSharedMemory().setObject(mReportingModule));
		// Tells the selection list whether Done may be pressed with nothing selected, as the
		// filter type decides.
		args.putInt("argZeroSelectionAllowed",
				getSharedMemory().setObject(
						reportingFilterType.isZeroSelectionAllowed()));
		if (listeningDashboardLevelFilter != null) {
			args.putInt(FilterSubMenuFragment.ArgListeningDashboardLevelFilter,
					getSharedMemory().setObject(
							Arrays.asList(listeningDashboardLevelFilter)));

		}

		replaceContentFragment(FilterSubMenuFragment.class, args,
				"FilterSubMenuFragmentTag");
	}

	private void startFilterCustomPropertiesFragment(
			ReportingFilterType reportingFilterType) {
		Filter filter = FilterHelper.getFilterForType(mFilters,
				reportingFilterType);
		Bundle args = new Bundle();
		args.putInt("ArgFilterType",
				getSharedMemory().setObject(reportingFilterType));
		args.putInt("ArgFilter",
				getSharedMemory().setObject(filter));
		replaceContentFragment(FilterCustomMenuFragment.class, args,
				"FilterCustomPropertyFragmentTag");

	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment,
			Object selectedValues) {
		// Records that a change happened and returns to the top menu, whose subtitles are rebuilt
		// from mFilters.
		mFilterUpdated = true;
		loadFilterMenuFragment();
	}

	@Override
	public void onBackPressed() {

		// Back pressed on top level screen, set result
		// and end activity
		Fragment innerFragment = getFragment();
		// From any inner screen, back returns to the top menu instead of finishing, so one back
		// from a value list never closes the activity.
		if (innerFragment == null || !(innerFragment instanceof FilterMenuFragment)) {
			// go to top level
			loadFilterMenuFragment();
		} else {
			// E.g. open a list, press Done, then back out twice: the result is RESULT_OK. Backing
			// out with no Done gives RESULT_CANCELED.
			final int resultCode = mFilterUpdated ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
			// The filters are sanitized on both result codes, just before finishing.
			FilterHelper.sanitizeFilters(mFilters);
			setResult(resultCode);
			finish();
		}

	}

	private void loadFilterMenuFragment() {
		Bundle args = new Bundle();
		// No module type is passed here, so the menu fragment leaves the worker's module as it was
		// set earlier.
		args.putInt(FilterMenuFragment.ArgReportingDashboard,
				getSharedMemory().setObject(mReportingDashboard));
		args.putInt(FilterMenuFragment.ArgFilterList,
				getSharedMemory().setObject(mFilters));

		replaceContentFragment(FilterMenuFragment.class, args,
				"single_pane");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key must match the one read in onCreate.
		outState.putBoolean("IsFilterUpdated", mFilterUpdated);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCustomPropertySelected(
			ReportingFilterType reportingFilterType,
			Map<String, String> additionalProperties) {
		// Properties picked in FilterCustomMenuFragment take the place of the map
		// prepareAdditionalInfo would build.
		startFilterSubMenuFragment(reportingFilterType, additionalProperties);

	}
}
