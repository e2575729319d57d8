/*
 * Base list of inbound messages. It builds card items, records the tapped position and forwards
 * taps and per-item workflow actions to an InboundMessageSelectionListener host. The list data
 * lives in the work fragment mWorkFragment. validateMessagesAndRefresh and
 * removeLastSelectedMessageFromList edit that list in place and then reload. Subclasses decide
 * which messages belong to the current stream.
 */
package com.brarerix.android.ui.common.fragment;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.view.items.ListInboundMessageItem;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.activity.ItemListPullRefreshFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractInboundMessageListFragment extends ItemListPullRefreshFragment<InboundMessage> implements
		ListInboundMessageItem.WorkflowActionListener
{

	/**
	 * The host implements this. addCallbackClasses registers it so getCallback can find it.
	 */
	public interface InboundMessageSelectionListener
	{
		void onInboundMessageSelected(InboundMessage inboundMessage);

		void onWorkflowActionClicked(InboundMessage inboundMessage, InboundMessageWorkflowAction workflowAction);
	}

	@Override
	protected List<TableItem> getItemsForListData(List<InboundMessage> inboundMessages)
	{
		return ListMessageItemHelper.getInboundMessageItems(inboundMessages, this);
	}

	@Override
	protected void initializeItemizedArrayAdapter(int textViewResourceId)
	{
		// An existing adapter is reused, so reattaching keeps its items.
		if (mListAdapter == null) {
			mListAdapter = new ItemizedArrayAdapter(getActivity(), textViewResourceId);
		}
		setListAdapter(mListAdapter);
	}

	@Override
	protected void onItemClicked(TableItem selectedItem, int position)
	{
		if (selectedItem instanceof ListInboundMessageItem) {
			ListInboundMessageItem inboundMessageItem = (ListInboundMessageItem) selectedItem;
			InboundMessage inboundMessage = inboundMessageItem.getInboundMessage();
			// The position is remembered so that removeLastSelectedMessageFromList can later drop
			// this message. The list is hidden before the host is told.
			mWorkFragment.setLastSelectedItemPosition(position);
			setListShown(false);
			InboundMessageSelectionListener callback = getCallback(InboundMessageSelectionListener.class);
			if (callback != null) {
				callback.onInboundMessageSelected(inboundMessage);
			}
		}
	}

	@Override
	public void onWorkflowActionListener(InboundMessage inboundMessage, InboundMessageWorkflowAction workflowAction)
	{
		// A null message or null action is ignored.
		if (inboundMessage != null && workflowAction != null) {
			InboundMessageSelectionListener callback = getCallback(InboundMessageSelectionListener.class);
			if (callback != null) {
				callback.onWorkflowActionClicked(inboundMessage, workflowAction);
			}
		}
	}

	@Override
	protected boolean isCardViewEnabled()
	{
		return true;
	}

	public void validateMessagesAndRefresh()
	{
		// Uses the iterator's remove so elements can be dropped during the loop without a
		// concurrent-modification error. The refresh still runs when the list is empty.
		if (mWorkFragment != null) {
			List<InboundMessage> InboundMessagesList = mWorkFragment.getListData();
			if (!CollectionUtils.isEmpty(InboundMessagesList)) {
				Iterator<InboundMessage> sessionListIterator = InboundMessagesList.iterator();
				while (sessionListIterator.hasNext()) {
					InboundMessage InboundMessage = sessionListIterator.next();
					boolean isValidMessage = isMessageValidForCurrentStream(InboundMessage);
					if (!isValidMessage) {
						sessionListIterator.remove();
					}
				}
			}
			refreshDataSet();
		}
	}

	public abstract boolean isMessageValidForCurrentStream(InboundMessage InboundMessage);

	public void removeLastSelectedMessageFromList()
	{
		if (mWorkFragment != null) {
			int position = mWorkFragment.getLastSelectedItemPosition();
			// A negative position means no tap has been recorded.
			if (position >= 0) {
				setListShown(false);
				ListInboundMessageItem selectedItem = (ListInboundMessageItem) mListAdapter.getItem(position);
				InboundMessage selectedMessage = selectedItem.getInboundMessage();
				// The message is flagged as deleted, removed from the list by equality, and the
				// list is written back before reloading.
				selectedMessage.setDeleted(Boolean.TRUE);
				List<InboundMessage> listData = mWorkFragment.getListData();
				listData.remove(selectedMessage);
				mWorkFragment.setListData(listData);
				refreshLoader();
			}
		}
	}

	/**
	 * Discards the data and starts a new request, whereas refreshDataSet only reloads the existing
	 * data. mWorkFragment must already be set, because it is not null-checked here.
	 */
	public void forceRefresh()
	{
		setListShown(false);
		mWorkFragment.resetListData();
		mWorkFragment.startRequest();
	}

	@Override
	public void refreshDataSet()
	{
		setListShown(false);
		refreshLoader();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List<Class> addCallbackClasses()
	{
		List<Class> classList = super.addCallbackClasses();
		classList.add(InboundMessageSelectionListener.class);
		return classList;
	}

}
