/*
 * Lets the user multi-select outbound messages in a list and run bulk recall, approve or reject on
 * them through a contextual action mode. Each check change updates the controller's positions,
 * which are copied into the retained fragment, and invalidating the mode rebuilds the menu from
 * the selected messages' statuses, approval assignees, cached approval queues and authors. Recall
 * goes straight to OutboundMessageActionFragment. Approve and reject first open a comment dialog
 * whose callback starts that same action fragment. A success callback removes the affected rows
 * from the adapter. The retained fragment keeps the selection, the queue map and the show-actions
 * flag across recreation, and the controller must be attached in onActivityCreated before onResume
 * restores the selection.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;
import com.brarerix.android.beans.outbound.ApprovalTask;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage.OutboundMessageStatus;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.common.outbound.message.ApprovalAddCommentFragment;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageActionFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.items.ListOutboundMessageItem;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.MultiSelectionUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for outbound messages list fragments which support bulk actions like approve, reject etc.
 * Add more methods when new bulk action is required.
 */
public abstract class AbstractOutboundMessageListBulkActionFragment extends AbstractOutboundMessagesListFragment
		implements ApprovalAddCommentFragment.Callbacks, OutboundMessageActionFragment.Callbacks,
		MultiSelectionUtil.MultiChoiceModeListener {

	/**
	 * Bulk actions the contextual menu can offer; each constant names the menu item id that
	 * prepareMenu hides or keeps for it.
	 */
	public enum OutboundMessageBulkAction {

		APPROVE(R.id.menu_approve_item), REJECT(R.id.menu_reject_item), RECALL(R.id.menu_recall_item), DELETE(R.id.menu_delete_item);

		/**
		 * Resource id looked up in the inflated bulk-action menu; it must exist there, because
		 * prepareMenu calls setVisible on the lookup result without a null check.
		 */
		int menuItemId;

		private OutboundMessageBulkAction(int menuItemId) {
			this.menuItemId = menuItemId;
		}

		/**
		 * @return the menuItemId
		 */
		public int getMenuItemId() {
			return menuItemId;
		}

		/**
		 * @param menuItemId
		 *            the menuItemId to set
		 */
		public void setMenuItemId(int menuItemId) {
			this.menuItemId = menuItemId;
		}


	}

	/**
	 * Created in onActivityCreated and read by every selection callback, so those callbacks depend
	 * on it being attached first.
	 */
	private MultiSelectionUtil.Controller mMultiSelectionController;
	/**
	 * Captured in onCreateActionMode so a long click can invalidate the mode and force the menu to
	 * be rebuilt.
	 */
	private ActionMode mActionMode;

	/**
	 * Fragment state kept across screen rotation: current selection, positions handed to the
	 * approve/reject flow, the approval queues keyed by queue id, and whether any action is shown.
	 */
	public static class RetainedFragment extends PagedListRetainedFragment<BaseOutboundMessage> {

		/**
		 * Positions from the multi-selection controller, saved on every check change and set to
		 * null when the action mode ends.
		 */
		private List<Integer> mSelectedMessagePositions;
		/**
		 * Approval queue id to queue; filterActionForApproval offers approval for a queue-assigned
		 * task only when its assignee id is a key here.
		 */
		Map<Long, ApprovalQueue> mApprovalQueueMap = new HashMap<Long, ApprovalQueue>();
		/**
		 * Starts false, so prepareMenu hides all actions until a long click or a queue fetch sets
		 * it.
		 */
		private Boolean mShouldShowActions = Boolean.FALSE;
		/**
		 * Checked positions copied in onDestroyActionMode; onCommentEntered reads them after the
		 * action mode has already finished.
		 */
		private List<Integer> mSaveSelectedPositionForReject;

		/**
		 * Shall maintain selection across screen rotations.
		 */
		private List<Integer> getSelectedMessagePositions() {
			return mSelectedMessagePositions;
		}

		/**
		 * @param selectedMessagePositions
		 *            the selectedMessagePositions to set
		 */
		private void setSelectedMessagePositions(List<Integer> selectedMessagePositions) {
			mSelectedMessagePositions = selectedMessagePositions;
		}

		/**
		 * @return the approvalQueueMap
		 */
		public Map<Long, ApprovalQueue> getApprovalQueueMap() {
			return mApprovalQueueMap;
		}

		/**
		 * @param approvalQueueMap
		 *            the approvalQueueMap to set
		 */
		public void setApprovalQueueMap(Map<Long, ApprovalQueue> approvalQueueMap) {
			this.mApprovalQueueMap = approvalQueueMap;
		}

		public List<Integer> getSaveSelectedPositionForReject() {
			return mSaveSelectedPositionForReject;
		}

		public void setSaveSelectedPositionForReject(List<Integer> saveSelectedPositionForReject) {
			this.mSaveSelectedPositionForReject = saveSelectedPositionForReject;
		}

		public Boolean getShouldShowActions() {
			return mShouldShowActions;
		}

		public void setShouldShowActions(Boolean shouldShowActions) {
			this.mShouldShowActions = shouldShowActions;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The controller binds multi-choice handling to this list and reports mode and check
		// events back through this listener.
		mMultiSelectionController = MultiSelectionUtil.attachMultiSelectionController(getListView(), (BaseActivity) getActivity(),
				this);
	}

	@Override
	public void onResume() {

		super.onResume();

		// Positions survive in the retained fragment, so after recreation the checked rows and
		// their action mode can be restored; a null or empty list skips this.
		List<Integer> positions = getSelectedPositions();
		if (!CollectionUtils.isEmpty(positions)) {
			mMultiSelectionController.tryRestoreSelectedState(positions);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Implementation of MultiChoiceModeListener
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

		// Kept so onItemLongClick can call invalidate, which leads back to onPrepareActionMode.
		mActionMode = actionMode;

		prepareMenu(actionMode, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

		// The menu is cleared first because prepareMenu inflates the full menu again; without this
		// the items would be added a second time on every invalidate.
		menu.clear();
		prepareMenu(actionMode, menu);
		return true;
	}

	private void prepareMenu(ActionMode actionMode, Menu menu) {

		// All bulk items are inflated, then each one not allowed is hidden, so visibility is
		// decided per item.
		actionMode.getMenuInflater().inflate(R.menu.channel_outbound_bulk_action, menu);
		Set<OutboundMessageBulkAction> menuOptions = getMenuOptions();
		// An empty set only raises a toast; the loop below still runs and then hides every item.
		if (CollectionUtils.isEmpty(menuOptions)) {
			ViewUtils.showErrorInToast(R.string.zero_action_to_show, getActivity());
		}
		for (OutboundMessageBulkAction outboundMessageBulkAction : OutboundMessageBulkAction.values()) {
			// Until the show-actions flag is set, every item is hidden whatever the selection
			// allows.
			if (!getRetainedFragment().getShouldShowActions()) {
				MenuItem item = menu.findItem(outboundMessageBulkAction.getMenuItemId());
				item.setVisible(false);
				continue;
			}
			// With the flag set, only the actions computed by getMenuOptions stay visible; for
			// example {RECALL} leaves just the recall item.
			if (!menuOptions.contains(outboundMessageBulkAction)) {
				MenuItem item = menu.findItem(outboundMessageBulkAction.getMenuItemId());
				item.setVisible(false);
			}
		}
	}

	// Called when a menu item of the action mode is clicked; the action mode is finished
	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

		/**
		 * NOTE - The messages and the positions are read from the selection
		 * separately, so they may differ in rare cases where one could unmark
		 * and mark something else.
		 */
		List<BaseOutboundMessage> outboundMessages = getSelectedOutboundMessages();
		// Read before finish is called; finishing leads into onDestroyActionMode, which copies
		// these positions for the later approve/reject step.
		List<Integer> selectedOutBoundPositions = mMultiSelectionController.getCheckedItemPositions();

		actionMode.finish();


		// Handle click events on the menu items in the action mode
		switch (menuItem.getItemId()) {
			case R.id.menu_delete_item:
				break;
			case R.id.menu_recall_item:
				onRecallMenuItemClicked(outboundMessages, selectedOutBoundPositions);
				break;
			case R.id.menu_approve_item:
				// Approval opens the comment dialog with a not-mandatory flag; the chosen action
				// goes along as user info so onCommentEntered can tell approve from reject.
				showTextComposer(R.string.approve_post, false, R.string.approve, OutboundMessageBulkAction.APPROVE);
				break;
			case R.id.menu_reject_item:
				// Rejection passes the mandatory flag and also adds a validation text in
				// showTextComposer.
				showTextComposer(R.string.reject_post, true, R.string.reject, OutboundMessageBulkAction.REJECT);
				break;

		}

		return true;
	}

	private void showTextComposer(int titleId, boolean isMandatory, int buttonTextId, OutboundMessageBulkAction userInfo) {

		BaseActivity host = (BaseActivity) getActivity();
		String title = ResourceUtils.stringFromResource(titleId);
		String buttonText = ResourceUtils.stringFromResource(buttonTextId);
		String validationText = null;
		// Only rejection gets a validation message; for approval the handle refers to a null
		// value.
		if (userInfo.equals(OutboundMessageBulkAction.REJECT)) {
			validationText = ResourceUtils.stringFromResource(R.string.validation_text_for_rejection_note, getActivity());
		}

		Bundle args = new Bundle();
		// The bundle carries integer handles from retainValueInSharedMemory, not the values; the
		// dialog uses these keys to get them back.
		args.putInt("argDialogTitle", retainValueInSharedMemory(title));
		args.putInt("argTextComposerTextIsMandatory", retainValueInSharedMemory(!isMandatory));
		args.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));
		args.putInt("argTextComposerValidationText", retainValueInSharedMemory(validationText));
		args.putInt("argButtonText", retainValueInSharedMemory(buttonText));
		DialogFragment dialog = (DialogFragment) Fragment.instantiate(host, ApprovalAddCommentFragment.class.getName(), args);
		// Setting this fragment as target is how the dialog reaches the Callbacks implementation
		// in onCommentEntered.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onCommentEntered(ApprovalAddCommentFragment fragment, String approvalComment) {

		// The action set as user info in showTextComposer returns here; an empty comment is
		// refused only for REJECT, so approval may have no comment.
		OutboundMessageBulkAction action = (OutboundMessageBulkAction) fragment.getUserInfo();
		if (TextUtils.isEmpty(approvalComment) && action.equals(OutboundMessageBulkAction.REJECT)) {
			ViewUtils.showErrorInToast("Please enter the comment", getActivity());
		} else {
			List<BaseOutboundMessage> messages = new ArrayList<BaseOutboundMessage>();
			// These positions were stored by onDestroyActionMode, because the live selection is
			// gone once the action mode has finished.
			List<Integer> outboundMessagesPositions = getRetainedFragment().getSaveSelectedPositionForReject();

			for (Integer position : outboundMessagesPositions) {
				// The code treats list positions as one ahead of adapter indexes: list position 3
				// reads adapter item 2.
				ListOutboundMessageItem messageItem = (ListOutboundMessageItem) getListAdapter().getItem(position - 1);
				messages.add(messageItem.getOutboundMessage());
			}
			BaseActivity host = (BaseActivity) getActivity();
			Bundle args = new Bundle();
			if (action.equals(OutboundMessageBulkAction.REJECT)) {
				args.putString("argCustomLoadingStatus", "Rejecting messages");
			} else if (action.equals(OutboundMessageBulkAction.APPROVE)) {
				args.putString("argCustomLoadingStatus", "Approving messages");
			}
			// Messages, positions, action and comment go through shared memory as handles; the
			// positions let the success callback remove exactly those rows.
			args.putInt("SMID:argOutboundMessage:Message:Action", getSharedMemory().setObject(messages));
			args.putInt("SMID:argOutboundMessagePositions:Message:Action", getSharedMemory().setObject(outboundMessagesPositions));
			args.putInt("ArgAction", getSharedMemory().setObject(action));
			args.putInt("ArgComment", getSharedMemory().setObject(approvalComment));
			// Approve, reject and recall share a single dialog tag, so dismissRecallFragment
			// closes whichever of them is showing.
			FragmentUtils.showDialogFragment(host, OutboundMessageActionFragment.class, args, getRecallFragmentTag(), this);

		}

	}

	private void onRecallMenuItemClicked(List<BaseOutboundMessage> outboundMessages, List<Integer> selectedOutboundMessageIds) {

		BaseActivity host = (BaseActivity) getActivity();
		Bundle args = new Bundle();
		// Recall skips the comment dialog and sends the messages and positions read in
		// onActionItemClicked directly, with no comment handle.
		args.putString("argCustomLoadingStatus", "Recalling messages");
		args.putInt("SMID:argOutboundMessage:Message:Action", getSharedMemory().setObject(outboundMessages));
		args.putInt("SMID:argOutboundMessagePositions:Message:Action", getSharedMemory().setObject(selectedOutboundMessageIds));
		args.putInt("ArgAction", getSharedMemory().setObject(OutboundMessageBulkAction.RECALL));
		FragmentUtils.showDialogFragment(host, OutboundMessageActionFragment.class, args, getRecallFragmentTag(), this);

	}

	private String getRecallFragmentTag() {

		// The runtime subclass name is part of the tag, so each concrete list fragment looks up
		// its own action dialog.
		return getClass().getName() + "RecallFragment";
	}

	@Override
	public void onOutboundMessageActionSuccessful(List<Integer> selectedOutboundMessageIds) {
		// The progress dialog is dismissed before the rows are changed, for success and failure
		// alike.
		dismissRecallFragment();

		ItemizedArrayAdapter mAdapter = getListAdapter();
		List<TableItem> items = mAdapter.getItems();
		for (Integer selectedOutboundMessageId : selectedOutboundMessageIds) {
			// The same one-off mapping as elsewhere: the list position reported by the action
			// fragment minus one gives the adapter index.
			TableItem item = items.get(selectedOutboundMessageId - 1);
			mAdapter.remove(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onOutBoundMessageActionFailed() {

		dismissRecallFragment();
	}

	private void dismissRecallFragment() {

		FragmentManager fm = getFragmentManager();
		String dialogFragmentTag = getRecallFragmentTag();
		Fragment prev = fm.findFragmentByTag(dialogFragmentTag);
		// Skipped when the fragment is detached; commitAllowingStateLoss lets removal go ahead
		// even if state has already been saved.
		if (prev != null && isAdded()) {
			fm.beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {

		super.onItemClicked(clickedItem, position);
		RetainedFragment retainedFragment = getRetainedFragment();
		if (retainedFragment != null) {
			// A click in selection mode can change the checked set, so the retained copy is
			// refreshed here as well.
			retainedFragment.setSelectedMessagePositions(mMultiSelectionController.getCheckedItemPositions());
		}

	}

	// OnItemLongClickListener
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {

		// The long-pressed row's status decides whether actions may appear; SENT and DRAFT only
		// produce the no-actions toast.
		ListOutboundMessageItem outboundMessageItem = (ListOutboundMessageItem) getListAdapter().getItem(pos - 1);
		BaseOutboundMessage outboundMessage = outboundMessageItem.getOutboundMessage();
		OutboundMessageStatus outboundMessageStatus = outboundMessage.getMessageStatus();
		if (outboundMessageStatus.equals(OutboundMessageStatus.SENT) || outboundMessageStatus.equals(OutboundMessageStatus.DRAFT)) {
			ViewUtils.showErrorInToast(R.string.zero_action_to_show, getActivity());
		} else {

			RetainedFragment retainedFragment = getRetainedFragment();
			if (retainedFragment != null) {
				// Statuses other than APPROVAL need no queue data, so actions are switched on at
				// once and the menu rebuilt through invalidate.
				if (!outboundMessageStatus.equals(OutboundMessageStatus.APPROVAL)) {
					getRetainedFragment().setShouldShowActions(true);
					mActionMode.invalidate();
				} else {
					Map<Long, ApprovalQueue> approvalQueueMap = retainedFragment.getApprovalQueueMap();
					// For APPROVAL rows the queues are fetched only while the cached map is empty;
					// with a filled map nothing changes here.
					if (Utilities.isEmpty(approvalQueueMap)) {
						List<ApprovalQueue> approvalQueues = getApprovalQueues();
						onApprovalQueuesFetchSuccessfully(approvalQueues);
						return true;
					}
				}
			}
		}
		return true;
	}

	private void onApprovalQueuesFetchSuccessfully(List<ApprovalQueue> approvalQueues) {


		RetainedFragment retainedFragment = getRetainedFragment();
		if ((retainedFragment != null) && !CollectionUtils.isEmpty(approvalQueues)) {
			// Builds a fresh map keyed by queue id; duplicate ids keep the last queue seen, and a
			// null or empty list leaves the old map and flag as they were.
			Map<Long, ApprovalQueue> approvalQueueMap = new HashMap<Long, ApprovalQueue>();
			for (ApprovalQueue approvalQueue : approvalQueues) {
				approvalQueueMap.put(approvalQueue.getQueueId(), approvalQueue);
			}
			retainedFragment.setApprovalQueueMap(approvalQueueMap);
			// Actions are switched on only after the map is in place, so the rebuilt menu can
			// check queue-assigned approvals against it.
			retainedFragment.setShouldShowActions(true);
			mActionMode.invalidate();
		}

	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

		if (mode != null) {
			// The row is read from the list view by its own position, so no offset is applied
			// here, unlike the adapter lookups.
			ListOutboundMessageItem listOutboundMessageItem = (ListOutboundMessageItem) getListView().getItemAtPosition(position);
			if (listOutboundMessageItem != null) {
				listOutboundMessageItem.setSelected(checked);
				mListAdapter.notifyDataSetChanged();
				List<Integer> selectedMessagePositions = mMultiSelectionController.getCheckedItemPositions();
				int count = selectedMessagePositions.size();
				// The title shows the plural count of checked rows, such as the form for 2 when
				// two rows are checked.
				mode.setTitle(getResources().getQuantityString(R.plurals.title_selected_messages, count, count));
				RetainedFragment retainedFragment = getRetainedFragment();
				if (retainedFragment != null) {
					retainedFragment.setSelectedMessagePositions(selectedMessagePositions);
				}
				// Invalidating runs onPrepareActionMode, so the allowed actions are recomputed for
				// every check or uncheck.
				mode.invalidate();
			}
		}
	}


	@Override
	public void onDestroyActionMode(ActionMode actionMode) {

		// Selection flags are cleared on the items, and the positions are kept for the
		// reject/approve step that runs after the mode is gone.
		List<Integer> selectedMessagePositions = mMultiSelectionController.getCheckedItemPositions();
		if (!CollectionUtils.isEmpty(selectedMessagePositions)) {
			for (Integer pos : selectedMessagePositions) {
				((ListOutboundMessageItem) getListView().getItemAtPosition(pos)).setSelected(false);
			}
		}
		RetainedFragment retainedFragment = getRetainedFragment();
		if (retainedFragment != null) {
			retainedFragment.setSelectedMessagePositions(null);
			// The live selection is cleared while the same list is kept as the positions for
			// onCommentEntered.
			retainedFragment.setSaveSelectedPositionForReject(selectedMessagePositions);
		}

	}

	// ////////////////////////////////////////////////////////////////////////
	// Other Methods
	// ///////////////////////////////////////////////////////////////////////

	@Override
	protected PagedListRetainedFragment<BaseOutboundMessage> createRetainedListFragment() {

		// The base class keeps this instance, so getRetainedFragment can cast it to this subclass.
		return new RetainedFragment();
	}

	/**
	 * Fetches outbound messages currently selected.
	 */
	private List<BaseOutboundMessage> getSelectedOutboundMessages() {

		List<BaseOutboundMessage> outboundMessages = null;

		RetainedFragment retainedFragment = getRetainedFragment();
		if (retainedFragment != null) {

			/**
			 * NOTE: The positions being retrieved here and the positions
			 * being retrieved in the onActionItemClicked method may return
			 * different lists of positions. In rare cases one could unmark
			 * and mark something else.
			 */
			List<Integer> selectedMessagePositions = mMultiSelectionController.getCheckedItemPositions();
			// A null controller result gives null, which getMenuOptions turns into an empty action
			// set; an empty list gives an empty message list.
			if (selectedMessagePositions != null) {

				outboundMessages = new ArrayList<BaseOutboundMessage>();
				for (Integer selectedMessagePosition : selectedMessagePositions) {
					// Adapter index is the checked list position minus one, as in the other
					// adapter lookups.
					ListOutboundMessageItem outboundMessageItem = (ListOutboundMessageItem) getListAdapter().getItem(
							selectedMessagePosition - 1);
					BaseOutboundMessage outboundMessage = outboundMessageItem.getOutboundMessage();
					outboundMessages.add(outboundMessage);
				}
			}

		}
		return outboundMessages;
	}

	private List<Integer> getSelectedPositions() {

		RetainedFragment retainedFragment = getRetainedFragment();
		return retainedFragment == null ? null : retainedFragment.getSelectedMessagePositions();
	}

	private RetainedFragment getRetainedFragment() {

		// Looked up by tag only on first use, then cached in the inherited field; returns null if
		// no fragment has that tag.
		if (mWorkFragment == null) {
			mWorkFragment = (RetainedFragment) getFragmentManager().findFragmentByTag(getWebServiceFragmentTag());
		}
		return (RetainedFragment) mWorkFragment;
	}


	private Set<OutboundMessageBulkAction> getMenuOptions() {

		List<BaseOutboundMessage> selectedOutboundMessages = getSelectedOutboundMessages();
		// Starts with every action in a mutable EnumSet and narrows it per message: selecting an
		// APPROVAL and a SCHEDULED message gives {RECALL, APPROVE, REJECT} and then {RECALL}.
		Set<OutboundMessageBulkAction> returnOutboundMessageBulkActions = EnumSet.allOf(OutboundMessageBulkAction.class);
		if (selectedOutboundMessages != null) {

			for (BaseOutboundMessage selectedOutboundMessage : selectedOutboundMessages) {
				OutboundMessageStatus outboundMessageStatus = selectedOutboundMessage.getMessageStatus();

				Set<OutboundMessageBulkAction> outboundMessageBulkActions = getBulkMessageActions(outboundMessageStatus);
				// A status with no actions, such as SENT, empties the result at once and stops
				// further checks.
				if (CollectionUtils.isEmpty(outboundMessageBulkActions)) {
					returnOutboundMessageBulkActions = Collections.emptySet();
					return returnOutboundMessageBulkActions;
				}
				// Keeps only actions allowed for every message so far, changing the set in place.
				filterActions(returnOutboundMessageBulkActions, outboundMessageBulkActions);
			}

			boolean shouldShowApprovalOption = true;

			/**
			 * iterate for each selected outbound message to check if it should
			 * show approve option or not
			 * 
			 */
			if (returnOutboundMessageBulkActions.contains(OutboundMessageBulkAction.APPROVE)) {

				for (BaseOutboundMessage selectedOutboundMessage : selectedOutboundMessages) {
					if (selectedOutboundMessage instanceof ApprovalTask) {
						ApprovalTask approvalTask = (ApprovalTask) selectedOutboundMessage;

						boolean isOutboundMessageRejected = false;
						// Approval is hidden if any selected approval task is already rejected, or
						// if the current user may not approve it.
						isOutboundMessageRejected = (approvalTask.getCurrentStatus() == ApprovalStatus.REJECTED);
						shouldShowApprovalOption = shouldShowApprovalOption == false ? false : !isOutboundMessageRejected;

						/**
						 * Optimization to stop iterating the messages.
						 */
						if (!shouldShowApprovalOption) {
							break;
						}
						// Each task must pass the assignee check; one failure hides approve for
						// the whole selection.
						boolean showApproval = filterActionForApproval(approvalTask);

						/**
						 * If any message cannot be approved by the current
						 * user, the approve option is not shown.
						 */
						shouldShowApprovalOption = !showApproval ? false : true;

						/**
						 * If there are more than One outbound messages then
						 * there is this optimization step which makes the
						 * iteration stop , this save time also.
						 */
						if (!shouldShowApprovalOption) {
							break;
						}
					}

				}


			}

			/**
			 * When we have approve option but shouldShowApproval is false then
			 * remove the approve option from set of possible options.
			 */
			if (!shouldShowApprovalOption && returnOutboundMessageBulkActions.contains(OutboundMessageBulkAction.APPROVE)) {
				// Removal is applied after the loop, so one blocked message takes approve away for
				// all.
				returnOutboundMessageBulkActions.remove(OutboundMessageBulkAction.APPROVE);
			}

			// Reject is tied to approve: it stays only when approval is allowed and none of these
			// post or message tasks is rejected.
			if (returnOutboundMessageBulkActions.contains(OutboundMessageBulkAction.REJECT)) {

				for (BaseOutboundMessage selectedOutboundMessage : selectedOutboundMessages) {
					if (selectedOutboundMessage instanceof PostApprovalTask) {
						PostApprovalTask postApprovalTask = (PostApprovalTask) selectedOutboundMessage;

						boolean isOutboundMessageRejected = false;
						isOutboundMessageRejected = (postApprovalTask.getCurrentStatus() == ApprovalStatus.REJECTED);
						// A task that is approvable and not rejected leaves reject in place;
						// anything else removes reject and ends the loop.
						if (shouldShowApprovalOption && !isOutboundMessageRejected) {
							continue;
						}

						returnOutboundMessageBulkActions.remove(OutboundMessageBulkAction.REJECT);
						break;


					} else if (selectedOutboundMessage instanceof MessageApprovalTask) {

						MessageApprovalTask messageApprovalTask = (MessageApprovalTask) selectedOutboundMessage;
						boolean isOutboundMessageRejected = false;
						isOutboundMessageRejected = (messageApprovalTask.getCurrentStatus() == ApprovalStatus.REJECTED);
						if (shouldShowApprovalOption && !isOutboundMessageRejected) {
							continue;
						}
						returnOutboundMessageBulkActions.remove(OutboundMessageBulkAction.REJECT);
						break;
					}
				}
			}

			/**
			 * Show recall option only if every selected approval task was
			 * created by the logged-in user.
			 * 
			 */
			Long loggedInUserId = BootstrapUtil.getLoggedInUserId();

			if (returnOutboundMessageBulkActions.contains(OutboundMessageBulkAction.RECALL)) {

				for (BaseOutboundMessage selectedOutboundMessage : selectedOutboundMessages) {
					if (selectedOutboundMessage instanceof PostApprovalTask || selectedOutboundMessage instanceof MessageApprovalTask) {
						// Recall needs the logged-in user to be the author of each such task; with
						// no logged-in id, recall is removed.
						boolean showRecall = loggedInUserId != null && loggedInUserId.equals(selectedOutboundMessage.getAuthorId());
						if (!showRecall) {
							returnOutboundMessageBulkActions.remove(OutboundMessageBulkAction.RECALL);
							break;
						}

					}
				}
			}
		} else {

			// No selection data means no actions, and the caller then shows the no-actions toast.
			returnOutboundMessageBulkActions = Collections.emptySet();
		}
		return returnOutboundMessageBulkActions;
	}

	/**
	 * Filter approve option for the approval task.
	 * 
	 */
	private boolean filterActionForApproval(ApprovalTask approvalTask) {

		// Defaults to false, so an assignee type matching neither branch below also denies
		// approval.
		boolean canShowApproveOption = false;
		RetainedFragment retainedFragment = getRetainedFragment();
		// Read before the try block; a null retained fragment would throw here, outside the catch.
		Map<Long, ApprovalQueue> approvalQueueMap = retainedFragment.getApprovalQueueMap();
		try {

			// determine if current user have permission to approve
			Long loggedInUserId = BootstrapUtil.getLoggedInUserId();
			AssigneeType assigneeType = approvalTask.getAssigneeType();
			Long assigneeId = approvalTask.getAssigneeId();
			// Missing assignee data means the task cannot be approved by anyone here.
			if (assigneeType == null || assigneeId == null) {

				canShowApproveOption = false;
			} else if (assigneeType == AssigneeType.USER && assigneeId.equals(loggedInUserId)) {

				canShowApproveOption = true;
			} else if (assigneeType == AssigneeType.APPROVAL_QUEUE) {

				// Queue assignment counts as approvable only when the queue was loaded into the
				// cached map, for example after onApprovalQueuesFetchSuccessfully.
				if (approvalQueueMap != null && approvalQueueMap.containsKey(assigneeId)) {
					canShowApproveOption = true;
				} else {

					canShowApproveOption = false;
				}
			}
		} catch (Exception e) {
			// Any failure while checking is logged and treated as not approvable.
			LOGGER.LOGD(e.getClass().getName(), e.getMessage());
			canShowApproveOption = false;
		}

		return canShowApproveOption;
	}

	private void filterActions(Set<OutboundMessageBulkAction> returnOutboundMessageBulkActions,
			Set<OutboundMessageBulkAction> outboundMessageBulkActions) {

		// An already empty result stays empty; otherwise the result is narrowed to its
		// intersection with the message's actions.
		if (!CollectionUtils.isEmpty(returnOutboundMessageBulkActions)) {
			if (CollectionUtils.isEmpty(outboundMessageBulkActions)) {
				returnOutboundMessageBulkActions.clear();
			} else {
				// Iterates over a copy, because removing from the set being looped over would
				// throw a concurrent modification error.
				Set<OutboundMessageBulkAction> actionSet = new HashSet<OutboundMessageBulkAction>(returnOutboundMessageBulkActions);
				for (OutboundMessageBulkAction outboundMessageBulkAction : actionSet) {
					if (!outboundMessageBulkActions.contains(outboundMessageBulkAction)) {
						returnOutboundMessageBulkActions.remove(outboundMessageBulkAction);
					}
				}
			}
		}
	}

	/**
	 * Each outbound message status will have custom option depending on status.
	 */
	private Set<OutboundMessageBulkAction> getBulkMessageActions(OutboundMessageStatus outboundMessageStatus) {

		EnumSet<OutboundMessageBulkAction> of;
		// Maps a status to the bulk actions it allows; DELETE is in no case, so selecting any
		// message takes it off the menu.
		switch (outboundMessageStatus) {
			case APPROVAL:
				of = EnumSet.of(OutboundMessageBulkAction.RECALL, OutboundMessageBulkAction.APPROVE, OutboundMessageBulkAction.REJECT);
				break;
			case SCHEDULED:
			case NATIVELY_SCHEDULED:
				of = EnumSet.of(OutboundMessageBulkAction.RECALL);
				break;

			case FAILED:
				of = EnumSet.of(OutboundMessageBulkAction.RECALL);
				break;
			case REJECTED:
				of = EnumSet.of(OutboundMessageBulkAction.RECALL);
				break;

			// Other statuses, such as SENT and DRAFT, return null, which getMenuOptions treats as
			// no actions at all.
			default:
				of = null;
				break;
		}
		return of;
	}

}
