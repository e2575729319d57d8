/*
 * Shows one reporting widget's chart, with a spinner for switching the chart type and
 * previous/next buttons for paging. Subclasses supply the current ChartResponse, while the chosen
 * chart type and page state live in a RetainedFragment that is found or added by tag. Choosing a
 * type, paging or a widget update ends in updateChartView, which stores the type and restarts
 * loader 0. That loader builds ChartMetadata on a background thread from the current response and
 * the stored type, and onLoadFinished then picks a renderer for that type and places its view in
 * the chart container. setupView must run before the setup methods, because they use the views it
 * looks up.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.analytics.action.ReportingAction;
import com.brarerix.android.ui.common.OverflowActionArrayAdapter;
import com.brarerix.android.ui.common.OverflowActionInfo;
import com.brarerix.android.ui.reporting.chart.ChartAdapterFactory;
import com.brarerix.android.ui.reporting.chart.ChartRendererFactory;
import com.brarerix.android.ui.reporting.chart.adapter.ChartDataAdapter;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.EmptyChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.PostCardRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.StreamingChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.TableChartRenderer;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.ItemizedHorizontalListView;
import com.brarerix.truffle.view.ItemizedListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own loader callback, spinner listener and data point listener, so all three kinds of
 * events arrive at this instance.
 */
public abstract class BaseSingleWidgetDetailFragment extends AbstractBaseWidgetDetailFragment implements LoaderManager.LoaderCallbacks<ChartMetadata>,
		AdapterView.OnItemSelectedListener, DataPointSelectionListener {
	
	private OverflowActionArrayAdapter mAdapter;
	private Spinner mChartTypeSpinner;
	private FrameLayout mChartContainerView;
	private ViewGroup mPaginationButtonsContainerView;
	protected View mPreviousButton, mNextButton;
	/**
	 * Holds the spinner entries in display order; a spinner position is used as an index into this
	 * list, so its order must match the adapter's.
	 */
	private List<OverflowActionInfo> mChartTypeVisualizationOptions;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts loader 0 at once; later chart changes reuse the same id through restartLoader in
		// updateChartView.
		getLoaderManager().initLoader(0, null, this).forceLoad();
	}
	
	@Override
	protected WorkerFragment createWorkerFragment() {
		FragmentManager fm = getFragmentManager();
		// Looks for an existing fragment by tag before adding a new one, so a fragment already in
		// the FragmentManager is reused along with its stored chart type and pages.
		RetainedFragment mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("RETAINED_FRAGMENT_TAG");
		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();
		}
		return mRetainedFragment;
	}
	
	@Override
	protected RetainedFragment getRetainedFragment() {
		return (RetainedFragment) mWorkerFragment;
	}
	
	@Override
	protected void setupView(FrameLayout parent) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(R.layout.reporting_detail_single_chart, parent, false);
		parent.addView(contentView);
		mChartTypeSpinner = (Spinner) contentView.findViewById(R.id.spinner);
		mChartContainerView = (FrameLayout) contentView.findViewById(R.id.frame_layout);
		mPaginationButtonsContainerView = (ViewGroup) contentView.findViewById(R.id.next_prev_buttons);
		mPreviousButton = contentView.findViewById(R.id.prev_button);
		// Each pagination button reports its analytics action before the page changes.
		mPreviousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyAction(ReportingAction.Pagination_Previous);
				onPrevButtonClicked();
			}
		});
		mNextButton = contentView.findViewById(R.id.next_button);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyAction(ReportingAction.Pagination_Next);
				onNextButtonClicked();
			}
		});
	}

	/**
	 * Shows the spinner and rebuilds the option list only when the response has data, and returns
	 * true in that case so the caller can build or refresh the adapter. A null response leaves the
	 * spinner and the options untouched and returns false.
	 */
	protected final boolean setupChartTypeVisualizationOptions(ChartResponse chartResponse) {
		boolean areChartTypeVisualizationOptionsAvailable = false;
		if(chartResponse != null) {
			if(!ReportingUtil.hasData(chartResponse)) {
				mChartTypeSpinner.setVisibility(View.GONE);
			} else {
				mChartTypeSpinner.setVisibility(View.VISIBLE);
				mChartTypeVisualizationOptions = getOverflowActions(chartResponse.getChartTypes(), chartResponse.getChartType());
				WidgetChartType currentChartType = getCurrentChartType();
				// When a type is already stored, it is moved to the front so that spinner position
				// 0 shows it.
				if (currentChartType != null) {
					rearrangeChartVisualizationOptions();
				}
				areChartTypeVisualizationOptionsAvailable = true;
			}
		}
		return areChartTypeVisualizationOptionsAvailable;
	}

	protected final void setupChartContainer(ChartResponse chartResponse) {
		// Picks the type to draw. A null response, NO_DATA_CHART or no data gives NO_DATA_CHART,
		// and data without any visualization options gives UNKNOWN. For example, with default
		// TABLE and offered types {TABLE, POST_CARD}, a stored POST_CARD is kept, but a stored
		// POST_TABLE is not offered, so TABLE is drawn.
		if(chartResponse == null || WidgetChartType.NO_DATA_CHART.equals(chartResponse.getChartType()) || !ReportingUtil.hasData(chartResponse)) {
			updateChartView(WidgetChartType.NO_DATA_CHART);
		} else if(!ReportingUtil.hasAnyVisualizationOptions(chartResponse)) {
			updateChartView(WidgetChartType.UNKNOWN);
		} else {
			WidgetChartType defaultChartType = chartResponse.getChartType();
			WidgetChartType currentChartType = getCurrentChartType();
			WidgetChartType chartType = currentChartType != null ? currentChartType : defaultChartType;
			// fall back to the default type when the selected one is no longer offered
			if (currentChartType != null && !chartResponse.getChartTypes().contains(currentChartType)) {
				chartType = chartResponse.getChartType();
			}
			updateChartView(chartType);
		}
	}

	protected final void setupPaginationButtonsContainerView() {
		// Pagination starts hidden; updateViewVisibility shows it once a pageable chart type
		// finishes loading.
		mPaginationButtonsContainerView.setVisibility(View.GONE);
	}

	@Override
	protected void setupChart() {
		ChartResponse chartResponse = getCurrentChartResponse();
		// The chart is set up first because updateChartView stores the chosen type, which
		// setupChartTypeVisualizationOptions then reads to move that type to spinner position 0.
		setupChartContainer(chartResponse);
		if(setupChartTypeVisualizationOptions(chartResponse)) {
			// Always builds a new adapter and selects position 0, which after rearranging is the
			// type just drawn.
			initializeAdapterAndSetupChartTypeSpinner();
		}
		setupPaginationButtonsContainerView();
	}
	
	@Override
	protected void onWidgetUpdated() {
		ChartResponse chartResponse = getCurrentChartResponse();
		setupChartContainer(chartResponse);
		if(setupChartTypeVisualizationOptions(chartResponse)) {
			// Reuses the adapter when one exists and replaces its contents, rather than rebuilding
			// the spinner.
			initOrUpdateChartTypeVisualizationAdapter();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
		// Guards against a position outside the option list. A selection equal to the stored type
		// is ignored, so re-selecting the type already drawn does not restart the loader.
		if(CollectionUtils.size(mChartTypeVisualizationOptions) > position) {
			OverflowActionInfo selectedChart = mChartTypeVisualizationOptions.get(position);
			WidgetChartType selectedChartType = (WidgetChartType) selectedChart.getUserInfo();
			if(getRetainedFragment().getCurrentChartType() != selectedChartType) {
				onChartTypeSelected(selectedChartType);
			}
			if(getRetainedFragment().getCurrentChartType() != selectedChartType) {
				onChartTypeSelected(selectedChartType);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
	
	/**
	 * Hook for subclasses; by default it redraws with the chosen type.
	 */
	protected void onChartTypeSelected(WidgetChartType selectedChartType) {
		updateChartView(selectedChartType);
	}
	
	private void updateChartView(WidgetChartType selectedChartType) {
		// A null type is ignored. Otherwise the type is stored first, because the background load
		// and onLoadFinished read it back from the retained fragment and not from a parameter.
		// With no data, the empty view is drawn directly and no loader runs.
		if (selectedChartType != null) {
			getRetainedFragment().setCurrentChartType(selectedChartType);
			mChartContainerView.removeAllViews();
			clearActionMode();
			ChartResponse chartResponse = getCurrentChartResponse();
			if(!ReportingUtil.hasData(chartResponse)) {
				renderEmptyChartView();
			} else {
				mChartContainerView.setVisibility(View.VISIBLE);
				setLoading(true);
				// restartLoader replaces any load still in flight for id 0, so only metadata for
				// the latest type is delivered.
				getLoaderManager().restartLoader(0, null, this);
			}
		}
	}

	@Override
	public Loader<ChartMetadata> onCreateLoader(int id, Bundle bundle) {
		return new AsyncTaskLoader<ChartMetadata>(getActivity()) {
			@Override
			public ChartMetadata loadInBackground() {
				return constructChartMetadataInBackground();
			}

			@Override
			protected void onStartLoading() {
				// The loader keeps no earlier result, so every start runs a fresh load.
				forceLoad();
			}
		};
	}

	/**
	 * Runs off the main thread. It returns null when there is no response, no stored type or no
	 * adapter for that type, and onLoadFinished draws that case as the empty chart.
	 */
	private ChartMetadata constructChartMetadataInBackground() {
		ChartMetadata chartMetadata = null;
		ChartResponse chartResponse = getCurrentChartResponse();
		WidgetChartType selectedChartType = getRetainedFragment().getCurrentChartType();
		if(chartResponse != null && selectedChartType != null) {
			ChartDataAdapter chartDataAdapter = ChartAdapterFactory.getChartAdapterForType(selectedChartType);
			if(chartDataAdapter != null) {
				chartMetadata = chartDataAdapter.getChartMetadata(chartResponse, selectedChartType);
			}
		}
		return chartMetadata;
	}

	@Override
	public void onLoadFinished(Loader<ChartMetadata> loader, ChartMetadata chartMetadata) {
		// Results are dropped while the retained fragment reports that widget data is still
		// loading, and the loading state is left as it was set.
		if (!getRetainedFragment().isLoadingData()) {
			setLoading(false);
			if (chartMetadata == null) {
				renderEmptyChartView();
			} else {
				ChartRenderer chartRenderer = ChartRendererFactory.getRendererForChartType(getRetainedFragment().getCurrentChartType());
				chartRenderer.setDataPointSelectionListener(this);
				mChartContainerView.removeAllViews();
				View chartView = null;
				// Table and postcard renderers produce item lists, which are wrapped in list views
				// here; every other renderer builds its own view through getChartView.
				if (chartRenderer instanceof TableChartRenderer) {
					((TableChartRenderer) chartRenderer).setOnBaseOutboundMessageSelectionListener(this);
					chartView = getTableChartView(chartMetadata, (StreamingChartRenderer) chartRenderer);
				}
				if (chartRenderer instanceof PostCardRenderer) {
					chartView = getPostcardView(chartMetadata, (PostCardRenderer) chartRenderer);
				}
				// Pagination visibility is set from the stored type before the chart view is
				// added.
				updateViewVisibility();
				if (chartView != null) {
					mChartContainerView.addView(chartView);
				} else {
					chartView = chartRenderer.getChartView(chartMetadata, null, mChartContainerView.getLayoutParams(), getActivity());
					if (chartView != null) {
						mChartContainerView.addView(chartView);
					}
				}
			}
		}
	}

	private void updateViewVisibility() {
		WidgetChartType currentChartType = getRetainedFragment().getCurrentChartType();
		// Only table and postcard types page; every other type hides the buttons.
		switch (currentChartType) {
		case TABLE:
		case POST_TABLE:
		case POST_CARD:
			mPaginationButtonsContainerView.setVisibility(View.VISIBLE);
			updatePaginationButtonsVisibility();
			break;
		default:
			mPaginationButtonsContainerView.setVisibility(View.GONE);
		}
	}

	private void renderEmptyChartView() {
		EmptyChartRenderer chartRenderer = new EmptyChartRenderer();
		// The empty renderer gets no metadata, only the container's layout parameters.
		View chartView = chartRenderer.getChartView(null, null, mChartContainerView.getLayoutParams(), getActivity());
		if (chartView != null) {
			mChartContainerView.addView(chartView);
		}
	}

	@Override
	public void onLoaderReset(Loader<ChartMetadata> loader) {
		loader.reset();
	}

	/**
	 * Postcards are shown as a vertical list sized to its content, while getTableChartView below
	 * makes tables a horizontal list that fills the container; both take their items from
	 * getStreamingItems.
	 */
	private View getPostcardView(ChartMetadata chartMetadata, StreamingChartRenderer chartRenderer) {
		List<TableItem> tableItems = chartRenderer.getStreamingItems(chartMetadata, null, getActivity());
		ItemizedListView itemizedListView = new ItemizedListView(getActivity(), null);
		itemizedListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		itemizedListView.setItems(tableItems);
		return itemizedListView;
	}

	private View getTableChartView(ChartMetadata chartMetadata, StreamingChartRenderer chartRenderer) {
		List<TableItem> tableItems = chartRenderer.getStreamingItems(chartMetadata, null, getActivity());
		ItemizedHorizontalListView itemizedListView = new ItemizedHorizontalListView(getActivity(), null);
		itemizedListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		itemizedListView.setItems(tableItems);
		return itemizedListView;
	}
	
	@Override
	protected boolean shouldShowAggregationIntervalMenu() {
		// Scans the response's fields for a group that is a date histogram or that groups by a
		// field named date in any letter case; finding one sets the result to true. A group with
		// no type or an empty field ends the scan and returns the result found so far, and fields
		// that are not groups are skipped.
		boolean need = false;
		ChartResponse currentChartResponse = getCurrentChartResponse();
		if(currentChartResponse != null) {
			List<ChartField> chartFields = currentChartResponse.getChartFields();
			for (ChartField field : chartFields) {
				switch (field.getType()) {
				case GROUP:
					Group group = (Group) field.getObject();
					Group.GroupType groupType = group.getGroupType();
					if (groupType == null)
						return need;
					String groupByField = group.getField();
					if (TextUtils.isEmpty(groupByField))
						return need;
					if (groupType == Group.GroupType.DATE_HISTOGRAM || "date".equals(groupByField.toLowerCase())) {
						need = true;
						break;
					}
				default:
					break;
				}
			}
		}
		return need;
	}
	
	protected void onPrevButtonClicked() {
		RetainedFragment retainedFragment = getRetainedFragment();
		// The page is changed first so that getChartResponse reads the newly current page. The
		// redraw then uses that page's own default chart type.
		retainedFragment.decreaseCurrentPage();
		ChartResponse chartResponse = getRetainedFragment().getChartResponse(retainedFragment.getCurrentPage());
		updateChartView(chartResponse.getChartType());
	}
	
	protected void onNextButtonClicked() {
		RetainedFragment retainedFragment = getRetainedFragment();
		retainedFragment.increaseCurrentPage();
		int currentPage = retainedFragment.getCurrentPage();
		ChartResponse chartResponse = retainedFragment.getChartResponse(currentPage);
		if(chartResponse == null) {
			// page not loaded yet, request it
			startWidgetRequest(RequestCodeConstants.LOAD_MORE);
		} else {
			// A cached page is redrawn at once with its default chart type, which replaces any
			// type picked in the spinner.
			updateChartView(chartResponse.getChartType());
		}
	}
	
	protected void updatePaginationButtonsVisibility() {
		RetainedFragment retainedFragment = getRetainedFragment();
		int currentPage = retainedFragment.getCurrentPage();
		boolean isDataExhausted = retainedFragment.isDataExhausted();
		int totalPages = retainedFragment.getTotalPages();
		// Previous shows on every page after 0. While more data may exist, Next stays visible on
		// any page. For example, with 3 pages loaded, data exhausted and page 2 current, Next
		// hides because 2 < 2 is false; on page 1 it shows.
		ViewUtils.updateVisibility(mPreviousButton, currentPage > 0, View.GONE);
		ViewUtils.updateVisibility(mNextButton, !isDataExhausted || currentPage < totalPages - 1, View.GONE);
	}
	
	@Override
	protected ReportingPageInfo getReportingPageInfo() {
		ReportingPageInfo reportingPageInfo = getRetainedFragment().getPageInfo();
		// Forces the page size to 100 per request, whatever size the stored info held.
		reportingPageInfo.setSize(100);
		return reportingPageInfo;
	}

	private void rearrangeChartVisualizationOptions() {
		int i = 0;
		// Swaps the stored type into slot 0. For example, [POST_CARD, TABLE, POST_TABLE] with
		// POST_TABLE stored becomes [POST_TABLE, TABLE, POST_CARD]; if the stored type is absent,
		// the list is left unchanged.
		for (OverflowActionInfo option : mChartTypeVisualizationOptions) {
			WidgetChartType chartType = (WidgetChartType) option.getUserInfo();
			if(chartType.equals(getCurrentChartType())) {
				Collections.swap(mChartTypeVisualizationOptions, 0, i);
				break;
			}
			i++;
		}
	}

	private List<OverflowActionInfo> getOverflowActions(Set<WidgetChartType> chartTypes, WidgetChartType defaultChartType) {
		List<OverflowActionInfo> overflowActionInfoList = new ArrayList<>();
		// The response's default type goes first if it is supported, and the other supported types
		// follow in the set's iteration order without repeating the default. Unsupported types
		// never appear, so the list can be empty.
		if(defaultChartType.isSupported()) {
			overflowActionInfoList.add(new OverflowActionInfo(defaultChartType.getDisplayName(), defaultChartType.getImageResource(), defaultChartType));
		}
		if(!CollectionUtils.isEmpty(chartTypes)) {
			for (WidgetChartType chartType : chartTypes) {
				boolean isSupported = chartType.isSupported();
				if(isSupported && chartType != defaultChartType) {
					overflowActionInfoList.add(new OverflowActionInfo(chartType.getDisplayName(), chartType.getImageResource(),chartType));
				}
			}
		}
		return overflowActionInfoList;
	}

	private void initializeAdapterAndSetupChartTypeSpinner() {
		mAdapter = new OverflowActionArrayAdapter(getActivity(), R.layout.list_channel_switch_overflow_action_item, mChartTypeVisualizationOptions);
		mChartTypeSpinner.setAdapter(mAdapter);
		mChartTypeSpinner.invalidate();
		// Position 0 holds the current type once the options have been rearranged.
		mChartTypeSpinner.setSelection(0);
		mChartTypeSpinner.setOnItemSelectedListener(this);
	}

	protected final void initOrUpdateChartTypeVisualizationAdapter() {
		if(mAdapter == null) {
			initializeAdapterAndSetupChartTypeSpinner();
		} else {
			// Contents are replaced in place, and the adapter is set again so the spinner redraws
			// with the new list.
			mAdapter.clear();
			mAdapter.addAll(mChartTypeVisualizationOptions);
			mAdapter.notifyDataSetChanged();
			mChartTypeSpinner.setAdapter(mAdapter);
		}
	}

	protected final WidgetChartType getCurrentChartType() {
		return getRetainedFragment().getCurrentChartType();
	}

	protected abstract ChartResponse getCurrentChartResponse();

	/**
	 * Keeps the selected chart type and the paging request info alongside the page data that
	 * WorkerFragment handles.
	 */
	public static class RetainedFragment extends WorkerFragment {

		private WidgetChartType mCurrentChartType;
		/**
		 * Starts at page 0 with 100 items per page.
		 */
		private ReportingPageInfo mChartPageInfo = new ReportingPageInfo(0, 100);

		public WidgetChartType getCurrentChartType() {
			return mCurrentChartType;
		}

		public void setCurrentChartType(WidgetChartType selectedChartType) {
			this.mCurrentChartType = selectedChartType;
		}

		public ReportingPageInfo getPageInfo() {
			// The page number is refreshed from getCurrentPage on each call, so the returned info
			// follows the live page.
			mChartPageInfo.setPage(getCurrentPage());
			return mChartPageInfo;
		}

		public void setPageInfo(ReportingPageInfo reportingPageInfo) {
			this.mChartPageInfo = reportingPageInfo;
		}

		public ChartResponse getChartResponse(int page) {
			List<ChartResponse> responseList = getWidgetResponse(page);
			// Each page's list is reduced to its first response; an empty or missing page gives
			// null.
			return CollectionUtils.isEmpty(responseList) ? null : responseList.get(0);
		}
	}
}
