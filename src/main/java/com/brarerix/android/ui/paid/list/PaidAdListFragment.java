/*
 * Shows a paged, pull-to-refresh card list of ad approval tasks for one stream, and drops a task's
 * row once someone acts on it. The stream comes from the retained work fragment, or on first
 * creation from a retained value under ArgPaidStream. loadListData then pages through the paid
 * service using that stream's id and sort order. Each response is wrapped in a PaidAdViewItem
 * whose callbacks point back here, and approve, reject and recall clicks go to a headless
 * PaidActionHandlerFragment whose status-change callback removes the matching row. Tapping a row
 * opens the detail activity, and an OK result carrying a task id removes that row as well.
 */
package com.brarerix.android.ui.paid.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarerix.android.api.services.PaidService;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.ui.paid.PaidActionHandlerFragment;
import com.brarerix.android.ui.paid.PaidUtils;
import com.brarerix.android.ui.paid.detail.PaidAdDetailActivity;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaidAdListFragment extends ItemPullRefreshCompositeDataRecyclableFragment<List<AdApprovalStreamResponse>, PaidAdViewItem> implements PaidActionHandlerFragment.Callback, PaidAdViewItem.Callbacks {

	/**
	 * Key of the retained value that supplies the stream when the retained fragment has none yet.
	 */
	public static final String ArgPaidStream = "SMID:argStream:Stream:PaidList";
	/**
	 * Matched in onActivityResult so only results from the detail activity started by
	 * onItemClicked remove rows.
	 */
	public static final int REQUEST_CODE = 12;
	public static final String TagPaidActionFragment = "TAG:PaidActionFragment";

	private PaidActionHandlerFragment mPaidActionHandlerFragment;

	@Override
	protected boolean isCardViewEnabled() {
		return true;
	}

	@Override
	protected boolean shouldEnablePullToRefresh() {
		return true;
	}

	@Override
	protected String getWebServiceFragmentTag() {
		return null;
	}

	@Override
	protected RetainFragment createRetainedListFragment() {
		return new RetainFragment();
	}

	/**
	 * More pages are allowed only once start has reached the page size. With rows 20, a start of
	 * 20 passes and a start of 5 does not.
	 */
	@Override
	protected boolean canLoadMoreData() {
		PageInfo pageInfo = mWorkFragment.getPageInfo();
		return pageInfo.getStart() >= pageInfo.getRows() && super.canLoadMoreData();
	}

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		// A stream already held by the retained fragment wins over the retained value, so
		// recreation keeps the stream in use.
		Stream stream = getRetainedFragment().getStream();
		if (stream == null && hasRetainedValueForKey(ArgPaidStream)) {
			stream = (Stream)getReatinedValue(ArgPaidStream);
			getRetainedFragment().setStream(stream);
		}
		// The first request is sent only when no list data exists yet, so a recreated fragment
		// reuses loaded rows instead of refetching.
		if(mWorkFragment.getListData() == null) {
			mWorkFragment.startRequest();
		}
		// The action handler is a headless fragment found by tag. Reusing it after recreation
		// keeps a single handler, and the callback is set on every creation so results reach this
		// instance.
		mPaidActionHandlerFragment = (PaidActionHandlerFragment)getFragmentManager().findFragmentByTag(TagPaidActionFragment);

		if(mPaidActionHandlerFragment == null) {
			mPaidActionHandlerFragment = new PaidActionHandlerFragment();
			getFragmentManager().beginTransaction().add(mPaidActionHandlerFragment, TagPaidActionFragment).commit();
		}
		mPaidActionHandlerFragment.setCallback(this);
	}

	@Override
	public AbstractItemizedRecyclableAdapter getRecyclableAdapter() {
		return new ItemizedRecyclableAdapter(getActivity());
	}

	@Override
	public void onItemClicked(RecyclableViewItem item, int position) {
		@SuppressWarnings("SuspiciousMethodCalls")
		PaidAdViewItem paidAdViewItem = (PaidAdViewItem)mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), PaidAdDetailActivity.class);
		// The task is passed to the detail activity through shared memory, and only the integer id
		// travels in the intent extra.
		Integer smId = getSharedMemory().setObject(paidAdViewItem.getApprovalTask());
		intent.putExtra("SMID:argStream:Detail:Paid:Activity", smId);
		this.startActivityForResult(intent, REQUEST_CODE);
	}

	private RetainFragment getRetainedFragment() {
		return (RetainFragment)mWorkFragment;
	}

	@Override
	protected List<PaidAdViewItem> getItemsForListData(List listData) {
		// The list is returned as it stands, with no per-element conversion; getListItems is where
		// responses become view items.
		return listData;
	}

	@Override
	protected void loadListData(PageInfo pageInfo, NetworkListener<List<AdApprovalStreamResponse>> callbackListener) {
		Stream stream = getRetainedFragment().getStream();
		// With no stream, no request is made and callbackListener is never called.
		if (stream != null) {
			String streamId = stream.getId();
			String sortOrder = getSortOrder(stream.getSortField());
			new PaidService().getPaidInitiativeStream(streamId, pageInfo.getRows(), sortOrder, pageInfo.getStart(), callbackListener, callbackListener);
		}
	}

	private String getSortOrder(SortField sortField) {
		// Joins the field name and the direction value with one space, e.g. "score" and "desc"
		// give "score desc". A null sort field gives an empty string.
		return sortField == null ? "" : sortField.getFieldName() + " " + sortField.getSortDirection().getSortValue();
	}

	@Override
	protected void updatePageInfo(PageInfo pageInfo) {
		List<AdApprovalStreamResponse> streamResponseList = mWorkFragment.getData();
		// The first and last responses of the loaded data bound the page handed to PageInfoHelper,
		// which returns the page info stored back into the work fragment.
		AdApprovalStreamResponse firstMessage = streamResponseList.get(0);
		if (firstMessage != null) {
			AdApprovalStreamResponse lastMessage = streamResponseList.get(streamResponseList.size() - 1);
			pageInfo = mWorkFragment.getPageInfo();
			PageInfo updatedPageInfo = PageInfoHelper.updatedPageInfoForDashboardStream(mRequestCode, pageInfo, getSortField(), firstMessage, lastMessage);
			mWorkFragment.setPageInfo(updatedPageInfo);
		}
		// Start then advances by the number of responses loaded, which is the value
		// canLoadMoreData compares against rows.
		pageInfo.setStart(pageInfo.getStart() + streamResponseList.size());
	}

	private SortField getSortField() {
		return getRetainedFragment().getStream().getSortField();
	}

	@Override
	protected List<PaidAdViewItem> getListItems(List<AdApprovalStreamResponse> data) {
		List<PaidAdViewItem> items = new ArrayList<>();
		for(AdApprovalStreamResponse adApprovalStreamResponse : data) {
			PaidAdViewItem item = new PaidAdViewItem(adApprovalStreamResponse.getAdApprovalTask());
			item.setCallbacks(this);
			items.add(item);
		}
		return items;
	}

	/**
	 * Keeps the chosen stream alongside the paged data, so it outlives the fragment's recreation.
	 */
	public static class RetainFragment extends PagedListRetainedFragment<List<AdApprovalStreamResponse>, PaidAdViewItem> {
		private Stream mStream;

		public Stream getStream() {
			return mStream;
		}

		public void setStream(Stream stream) {
			mStream = stream;
		}
	}

	@Override
	public void onActionClicked(PaidUtils.PaidActionType actionType, AdApprovalTask adApprovalTask) {
		mPaidActionHandlerFragment.performAction(actionType, adApprovalTask);
	}

	@Override
	public void onAdApprovalTaskStatusChange(String adApprovalTaskId) {
		removeItem(adApprovalTaskId);
	}

	private void removeItem(String adApprovalTaskId) {
		int idx = 0;
		boolean removed = false;
		// Rows are removed from the adapter's own item list, so the adapter must be notified of
		// the position.
		List<RecyclableViewItem> listItems = mAdapter.getItems();
		Iterator<RecyclableViewItem> iterator = listItems.iterator();
		while (iterator.hasNext()) {
			PaidAdViewItem item = (PaidAdViewItem)iterator.next();
			// The given id is compared with the task's ad collection id, and the first match ends
			// the search. idx then holds that row's position.
			if (item.getApprovalTask().getAdCollectionId().equals(adApprovalTaskId)) {
				iterator.remove();
				removed = true;
				break;
			}
			idx++;
		}
		if (removed)
			mAdapter.notifyItemRemoved(idx);
		// Once the last row is gone, the empty view is shown.
		if(CollectionUtils.isEmpty(listItems))
			showEmptyView(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without data, leaves the list unchanged.
		if (requestCode == REQUEST_CODE && data != null && resultCode == Activity.RESULT_OK) {
			String adApprovalTaskId = data.getStringExtra("adApprovalTaskId");
			removeItem(adApprovalTaskId);
		}
	}
}
