/*
 * Adds multi-select bulk actions to the inbound message list. onActivityCreated attaches a
 * selection controller to the list view, so it must run before the resume, save and action-mode
 * callbacks, which use the controller without a null check. Each checked-state change tints the
 * row, retitles the action mode and copies the checked positions into the retained fragment.
 * onResume and item building read those positions back after recreation. An action item collects
 * the selected messages, ends the mode and then calls the bulk-action listener or opens the
 * archive dialog. mIsActivityRecreated decides whether the delayed task from onDestroyActionMode
 * drops the stored positions.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.inbound.message.workflow.ArchiveFragment;
import com.brarerix.android.view.items.ListInboundMessageItem;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.MultiSelectionUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInboundMessageListBulkActionFragment extends AbstractInboundMessageListFragment implements
		ArchiveFragment.Callbacks, MultiSelectionUtil.MultiChoiceModeListener
{
	/**
	 * Created in onActivityCreated. Only setMenuVisibility guards against it still being null.
	 */
	private MultiSelectionUtil.Controller mMultiSelectionController;

	/**
	 * Set by onSaveInstanceState and cleared by onResume or by the delayed task. While true,
	 * ending the action mode keeps the stored selection.
	 */
	private boolean mIsActivityRecreated;

	/**
	 * The host implements this to run a workflow action on many messages. addCallbackClasses
	 * registers it so that getCallback can find it.
	 */
	public interface InboundMessageBulkActionListener
	{

		void onWorkflowPropertySelected(InboundMessageWorkflowAction workflowAction,
				List<InboundMessage> messagesList);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mMultiSelectionController = MultiSelectionUtil.attachMultiSelectionController(getListView(),
				(BaseActivity) getActivity(), this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resumed without recreation, so a later end of the action mode is the user's and clears
		// the selection.
		mIsActivityRecreated = false;
		// Null when nothing was stored. Otherwise the checked rows from before recreation are put
		// back into the controller.
		List<Integer> selectedPositions = getSelectedPositions();
		if (selectedPositions != null) {
			mMultiSelectionController.tryRestoreSelectedState(selectedPositions);
		}
	}

	@Override
	protected RetainedFragment createRetainedListFragment()
	{
		return new RetainedFragment();
	}

	public void discardSelection()
	{
		// After this, getSelectedPositions returns null, so onResume restores nothing and items
		// are built without stored positions.
		getRetainedFragment().setSelectedMessagePositions(null);
	}

	@Override
	protected List<TableItem> getItemsForListData(List<InboundMessage> inboundMessages)
	{
		List<Integer> selectedPositions = getSelectedPositions();
		// Unlike the base class, it hands the item helper the stored positions as well as this
		// fragment.
		return ListMessageItemHelper.getInboundMessageItems(inboundMessages, selectedPositions, this);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
		// Hiding the menu ends any active selection mode. The throwaway bundle is written only to
		// use the return value, which tells whether there is selection data to finish.
		if (mMultiSelectionController != null && !menuVisible) {
			Bundle bundle = new Bundle();
			boolean hasSelectionData = mMultiSelectionController.saveInstanceState(bundle);
			if (hasSelectionData) {
				mMultiSelectionController.finish();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Setting the flag here means an action mode destroyed during recreation does not wipe the
		// stored positions.
		mMultiSelectionController.saveInstanceState(outState);
		mIsActivityRecreated = true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// Returns false because the menu is never changed after creation.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.channel_inbound_bulk_action, menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		boolean retVal = false;
		// The selection is read before finish(), which runs onDestroyActionMode, so the list
		// handed on matches what the user had checked when tapping.
		List<InboundMessage> selectedData = getSelectedInboundMessages();
		mode.finish();

		InboundMessageBulkActionListener callback = getCallback(InboundMessageBulkActionListener.class);
		// If no host implements the listener, every item, including archive, is ignored and false
		// is returned. Unknown item ids also return false.
		if (callback != null) {
			switch (item.getItemId()) {
				case R.id.menu_status_item:
					callback.onWorkflowPropertySelected(InboundMessageWorkflowAction.WorkflowActionStatus, selectedData);
					retVal = true;
					break;
				case R.id.menu_assigned_item:
					callback.onWorkflowPropertySelected(InboundMessageWorkflowAction.WorkflowActionAssign, selectedData);
					retVal = true;
					break;
				case R.id.menu_macro_item:
					callback.onWorkflowPropertySelected(InboundMessageWorkflowAction.WorkFlowActionMacro, selectedData);
					retVal = true;
					break;
				case R.id.menu_queues_item:
					callback.onWorkflowPropertySelected(InboundMessageWorkflowAction.WorkflowActionQueues, selectedData);
					retVal = true;
					break;
				// Archive is handled inside this fragment through a dialog rather than passed to
				// the listener.
				case R.id.menu_archive_item:
					onArchiveClicked(selectedData);
					retVal = true;
					break;
			}
		}
		return retVal;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		// Clears the tint on every row that was checked when the mode ended.
		List<Integer> selectedMessagePositions = mMultiSelectionController.getCheckedItemPositions();
		if (!CollectionUtils.isEmpty(selectedMessagePositions)) {
			for (Integer i : selectedMessagePositions) {
				ListInboundMessageItem selectedItem = (ListInboundMessageItem) getListView().getItemAtPosition(i);
				if (selectedItem != null) {
					selectedItem.updateBackgroundColor(false);
				}
			}
		}

		// The clear waits one second so that a save-state during recreation can set the flag
		// first. The task runs on the main thread, as the save-state does, and always resets the
		// flag afterward.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Example: the mode ends at 0 s and a save-state at 0.1 s sets the flag. At 1 s
				// the task keeps the positions for the recreated fragment. Without a save-state,
				// the positions are dropped.
				if (!mIsActivityRecreated) {
					getRetainedFragment().setSelectedMessagePositions(null);
				}
				mIsActivityRecreated = false;
			}
		}, 1000);
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
	{
		// A null mode means no selection mode is active, so the change is ignored.
		if (mode != null) {
			ListInboundMessageItem selectedItem = (ListInboundMessageItem) getListView().getItemAtPosition(position);
			if (selectedItem != null) {
				selectedItem.updateBackgroundColor(checked);
				// Notifying the adapter redraws the row with its new tint.
				mListAdapter.notifyDataSetChanged();
				List<Integer> checkedSessionPositions = mMultiSelectionController.getCheckedItemPositions();
				int numSelectedMessages = checkedSessionPositions.size();
				// With 3 rows checked, the plural string is chosen for 3 and formatted with 3.
				mode.setTitle(getResources().getQuantityString(R.plurals.title_selected_messages, numSelectedMessages, numSelectedMessages));
				// Stores a fresh list on every change so a recreation always sees the current
				// selection.
				getRetainedFragment().setSelectedMessagePositions(mMultiSelectionController.getCheckedItemPositions());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returns false so the long press is not reported as consumed here.
		return false;
	}

	/**
	 * Builds the messages in checked-position order. Positions with no item are skipped, so the
	 * result can be shorter than the checked count, and it is empty when nothing is checked.
	 */
	private List<InboundMessage> getSelectedInboundMessages()
	{
		List<InboundMessage> inboundMessages = new ArrayList<InboundMessage>();
		List<Integer> checkedItemPositions = mMultiSelectionController.getCheckedItemPositions();
		for (Integer i : checkedItemPositions) {
			ListInboundMessageItem selectedItem = (ListInboundMessageItem) getListView().getItemAtPosition(i);
			if (selectedItem != null) {
				InboundMessage inboundMessage = selectedItem.getInboundMessage();
				inboundMessages.add(inboundMessage);
			}
		}
		return inboundMessages;
	}

	/**
	 * Looks the fragment up by its tag once and caches it in the inherited field. The cast relies
	 * on createRetainedListFragment having produced this class's RetainedFragment. The result is
	 * null if no fragment has that tag.
	 */
	private RetainedFragment getRetainedFragment()
	{
		if (mWorkFragment == null) {
			mWorkFragment = (RetainedFragment) getFragmentManager().findFragmentByTag(getWebServiceFragmentTag());
		}

		return (RetainedFragment) mWorkFragment;
	}

	private List<Integer> getSelectedPositions()
	{
		RetainedFragment retainedFragment = getRetainedFragment();
		// Null either when there is no retained fragment or when no selection is stored.
		return retainedFragment == null ? null : retainedFragment.getSelectedMessagePositions();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List<Class> addCallbackClasses()
	{
		List<Class> classList = super.addCallbackClasses();
		classList.add(InboundMessageBulkActionListener.class);
		return classList;
	}

	/**
	 * Only an int key from shared memory goes into the Bundle, not the message list itself. This
	 * fragment is passed along and implements ArchiveFragment.Callbacks.
	 */
	private void onArchiveClicked(List<InboundMessage> messagesList)
	{
		BaseActivity baseActivity = (BaseActivity) getActivity();
		Bundle args = new Bundle();
		args.putString("argCustomLoadingStatus", "Archiving messages");
		args.putInt("SMID:argInboundMessage:Message:Action", getSharedMemory().setObject(messagesList));
		FragmentUtils.showDialogFragment(baseActivity, ArchiveFragment.class, args, getArchiveFragmentTag(), this);
	}

	private String getArchiveFragmentTag()
	{
		// The tag comes from the runtime class name, for example
		// "InboxFragment:progress:archiveFragmentTag", so showing and dismissing the dialog find
		// the same one.
		return getClass().getSimpleName() + ":progress:archiveFragmentTag";
	}

	public void onArchiveSuccessful()
	{
		dismissArchiveFragment();
		// Success and failure both dismiss the dialog and use the same toast helper. Only the
		// string differs.
		ViewUtils.showErrorInToast(R.string.messages_archived, getActivity());
	}

	public void onArchiveFailed()
	{
		dismissArchiveFragment();
		ViewUtils.showErrorInToast(R.string.failed_to_archive_messages, getActivity());

	}

	private void dismissArchiveFragment()
	{
		FragmentManager fragmentManager = getFragmentManager();
		String dialogFragmentTag = getArchiveFragmentTag();
		Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentTag);
		// The removal is skipped when the dialog is gone or this fragment is detached.
		// commitAllowingStateLoss lets it run even after state has been saved.
		if (prev != null && isAdded()) {
			fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	/**
	 * Holds the checked positions beside the paged list data. The recreated list fragment finds
	 * this work fragment by tag and reads them back in onResume.
	 */
	public static class RetainedFragment extends PagedListRetainedFragment<InboundMessage>
	{

		/**
		 * Null means no selection. The list is stored as given, not copied.
		 */
		private List<Integer> mSelectedMessagePositions;

		private List<Integer> getSelectedMessagePositions()
		{
			return mSelectedMessagePositions;
		}

		private void setSelectedMessagePositions(List<Integer> selectedMessagePositions)
		{
			mSelectedMessagePositions = selectedMessagePositions;
		}

	}

}
