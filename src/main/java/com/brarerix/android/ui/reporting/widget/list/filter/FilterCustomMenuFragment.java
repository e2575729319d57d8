/*
 * Shows the custom properties of one asset class, chosen from the reporting filter type, as a
 * tappable list, and passes the user's pick to the host's Callback. State lives in a worker
 * fragment found or added under a fixed tag, so a new instance of this list reuses its filter
 * type, filter and fetched map. onActivityCreated copies any retained arguments into the worker,
 * sets the title, registers this fragment as the request callback and fetches only when needed. A
 * finished request stores the map and reloads the list, which loadListItemsInBackground builds
 * from the entries for the matching asset class.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.configuration.CustomPropertiesResponse;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCustomMenuFragment extends BaseItemListFragment implements WebServiceDataListener<Map<AssetClass, List<CustomPropertiesResponse>>> {

	public static final String ArgFilterType = "ArgFilterType";
	public static final String ArgFilter = "ArgFilter";


	/**
	 * Set in onActivityCreated; every later method reads it without a null check, so it must run
	 * first.
	 */
	protected FilterCustomMenuFragment.RetainedFragment<Map<AssetClass, List<CustomPropertiesResponse>>> mWorkFragment;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		// Reusing a worker already registered under the tag keeps its stored map and any running
		// request instead of starting over.
		mWorkFragment = (FilterCustomMenuFragment.RetainedFragment<Map<AssetClass, List<CustomPropertiesResponse>>>) fm.findFragmentByTag(getWebServiceFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = new FilterCustomMenuFragment.RetainedFragment<>();
			fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
		}

		// Values from the arguments replace the worker's only when present; otherwise those set on
		// an earlier instance stay.
		if (hasRetainedValueForKey(ArgFilterType)) {
			final ReportingFilterType reportingFilterType = (ReportingFilterType) getReatinedValue(ArgFilterType);
			mWorkFragment.setReportingFilterType(reportingFilterType);
		}
		if (hasRetainedValueForKey(ArgFilter)) {
			final Filter filter = (Filter) getReatinedValue(ArgFilter);
			mWorkFragment.setFilter(filter);
		}

		final BaseActivity activity = (BaseActivity) getActivity();
		// Needs a filter type from the arguments now or earlier; a null type throws here.
		activity.setActivityTitle(mWorkFragment.getReportingFilterType().getDisplayName());

		// Re-registered on each creation so results reach the current fragment, not a previous
		// one.
		mWorkFragment.setRequestCallback(this);
		// Fetch only when idle with no stored map. A rebuild during or after loading sends no
		// second request, while a failed one leaves the map null and is retried next time.
		if (!mWorkFragment.isLoadingData() && mWorkFragment.getCustomFields() == null) {
			mWorkFragment.startRequest();
		}
	}


	private String getWebServiceFragmentTag() {
		// Depends only on the class name, so each instance of this class finds the same worker.
		return this.getClass().getName() + ":webServiceTag";
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		List<TableItem> items = new ArrayList<>();
		Map<AssetClass, List<CustomPropertiesResponse>> customFields = mWorkFragment.getCustomFields();

		if (customFields != null) {
			final AssetClass assetClass = getAssetClass();
			// getAssetClass gives null for other filter types, so this lookup then tests a null
			// key.
			if (customFields.containsKey(assetClass)) {
				final List<CustomPropertiesResponse> customPropertiesResponses = customFields.get(assetClass);
				if (!CollectionUtils.isEmpty(customPropertiesResponses)) {
					for (CustomPropertiesResponse customPropertiesResponse : customPropertiesResponses) {
						ListTextItem item = new ListTextItem(customPropertiesResponse.getName(), false, customPropertiesResponse);
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Only the four custom-property types map to an asset class; others give null, and a null type
	 * throws at the switch.
	 */
	private AssetClass getAssetClass() {
		final ReportingFilterType reportingFilterType = mWorkFragment.getReportingFilterType();
		AssetClass assetClass = null;
		switch (reportingFilterType) {
			case OUTBOUND_CUSTOM_PROPERTIES:
				assetClass = AssetClass.OUTBOUND_MESSAGE;
				break;
			case INBOUND_CUSTOM_PROPERTIES:
				assetClass = AssetClass.MESSAGE;
				break;
			case AD_SET_CUSTOM_PROPERTIES:
				assetClass = AssetClass.AD_SET;
				break;
			case AD_VARIANT_CUSTOM_PROPERTIES:
				assetClass = AssetClass.AD_VARIANT;
				break;
		}
		return assetClass;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		ListTextItem item = (ListTextItem) clickedItem;
		// The response attached in loadListItemsInBackground comes back here, and its id is sent
		// as "fieldName". An INBOUND_CUSTOM_PROPERTIES pick, for example, sends reportName
		// "INBOUND_MESSAGE".
		final CustomPropertiesResponse customPropertiesResponse = (CustomPropertiesResponse) item.getUserInfo();
		Map<String, String> additionalInfoMap = new HashMap<>();
		additionalInfoMap.put("reportName", getReportName());
		additionalInfoMap.put("fieldName", customPropertiesResponse.getId());
		final Callback callback = getCallback(FilterCustomMenuFragment.Callback.class);
		// Without a Callback the click is ignored.
		if (callback != null) {
			callback.onCustomPropertySelected(mWorkFragment.getReportingFilterType(), additionalInfoMap);
		}
	}

	private String getReportName() {
		final ReportingFilterType reportingFilterType = mWorkFragment.getReportingFilterType();
		String reportName = null;
		// Each custom property type maps to the report of its messages (inbound ones were looked
		// up under POST_INSIGHTS, the outbound report); other filter types give null.
		switch (reportingFilterType) {
			case OUTBOUND_CUSTOM_PROPERTIES:
				reportName = "POST_INSIGHTS";
				break;
			case INBOUND_CUSTOM_PROPERTIES:
				reportName = "INBOUND_MESSAGE";
				break;
			case AD_SET_CUSTOM_PROPERTIES:
				reportName = "AD_SET";
				break;
			case AD_VARIANT_CUSTOM_PROPERTIES:
				reportName = "AD_VARIANT";
				break;
		}
		return reportName;
	}

	@Override
	public void onStartRequest(NetworkListener<Map<AssetClass, List<CustomPropertiesResponse>>> listener, int requestCode, String requestTag) {
		final ReportingService reportingService = new ReportingService();
		// The same listener is passed for both arguments. The list stays hidden until
		// onRequestFinished reloads it or onRequestFailed shows it.
		reportingService.fetchCustomFields(listener, listener);
		setListShown(false);
	}

	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		final Map<AssetClass, List<CustomPropertiesResponse>> customFields = mWorkFragment.getData();
		// Moves the result into the field that onActivityCreated and loadListItemsInBackground
		// check.
		mWorkFragment.setCustomFields(customFields);
		// Reruns loadListItemsInBackground with the new map.
		refreshLoader(true);
	}

	@Override
	public void onRequestFailed(NetworkError networkError, int requestCode, String requestTag) {
		// Shows the list again with an error toast; nothing is stored, so the next creation
		// fetches again.
		setListShown(true);
		ViewUtils.showErrorInToast(R.string.retry, getActivity());
	}

	@Override
	protected List<Class> addCallbackClasses() {
		final List<Class> callbackClasses = super.addCallbackClasses();
		// Adds Callback to the types the base class offers to getCallback, as used in
		// onItemClicked.
		callbackClasses.add(Callback.class);
		return callbackClasses;
	}

	public interface Callback {
		void onCustomPropertySelected(ReportingFilterType reportingFilterType, Map<String, String> additionalInfoMap);
	}

	/**
	 * Only T is generic; the custom-fields map has a fixed type and is filled from getData in
	 * onRequestFinished.
	 */
	public static class RetainedFragment<T> extends BaseWebServiceFragment<T> {
		private ReportingFilterType mReportingFilterType;
		private Filter mFilter;
		private Map<AssetClass, List<CustomPropertiesResponse>> mCustomFields;

		public ReportingFilterType getReportingFilterType() {
			return mReportingFilterType;
		}

		public void setReportingFilterType(ReportingFilterType reportingFilterType) {
			this.mReportingFilterType = reportingFilterType;
		}

		public Filter getFilter() {
			return mFilter;
		}

		public void setFilter(Filter filter) {
			this.mFilter = filter;
		}

		public Map<AssetClass, List<CustomPropertiesResponse>> getCustomFields() {
			return mCustomFields;
		}

		public void setCustomFields(Map<AssetClass, List<CustomPropertiesResponse>> customFields) {
			this.mCustomFields = customFields;
		}

	}

}
