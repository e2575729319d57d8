/*
 * Lets the user pick how an outbound message is approved (one row per ApprovalOption, plus a
 * comment row) and hands the result to the host. All selection state and the approval-path request
 * live in a RetainedFragment, found by tag or added in onActivityCreated; this fragment is its
 * request callback. onActivityCreated seeds it from the retained PublishingData and then starts
 * the request. The comment dialog, user picker and path picker edit a working Approval and reload
 * the list. Done passes that working copy to the host's Callbacks, and onRequestFinished stores
 * the fetched paths and re-matches the selected path by id.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.OutboundMessageApplicableApprovalPathRequest;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.common.outbound.message.ApprovalAddCommentFragment;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalFragment extends BaseItemListFragment implements
		ApprovalAddCommentFragment.Callbacks,
		ApprovalPathSelectionFragment.Callbacks,
		ApprovalUserSelectionFragment.Callbacks,
		WebServiceDataListener<List<ApprovalPath>> // This callback is for the retained fragment and not to be passed to the super class.
{
	/**
	 * Shared-memory key under which the host retains the PublishingData; onActivityCreated reads
	 * it with hasRetainedValueForKey and getReatinedValue.
	 */
	public static final String ArgPublishingData = "SMID:argPublishingData:Publishing:ApprovalSelection";

	/**
	 * Set in onActivityCreated, before any list load or click handler reads it; every getter on
	 * this fragment goes through it.
	 */
	private RetainedFragment mWorkFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the Done item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getFragmentManager();
		// Reuses an instance already registered under the tag, so its PublishingData, selections
		// and request state carry over; a new one is added only when none is found.
		mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = new RetainedFragment();
			fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
		}
		// Rebound on every activity creation so request events reach the current instance of this
		// fragment.
		mWorkFragment.setRequestCallback(this);

		if(hasRetainedValueForKey(ArgPublishingData)) {
			PublishingData publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
			mWorkFragment.setPublishingData(publishingData);

			Approval selectedApproval = publishingData.getApproval();
			// setSelectedApproval also makes a field-by-field working copy, so edits here leave
			// the host's Approval untouched until Done.
			mWorkFragment.setSelectedApproval(selectedApproval);

			if(selectedApproval != null) {
				ApprovalOption approvalOption = selectedApproval.getApprovalOption();
				if(approvalOption == ApprovalOption.USER) {
					Long userId = selectedApproval.getApproverUserId();

					// If the id is not found in bootstrap data, no user is stored and the USER row
					// shows no name.
					User user = BootstrapUtil.getUser(userId);
					if(user != null) {
						mWorkFragment.setSelectedApprovalUser(user);
					}
				} else if(approvalOption == ApprovalOption.APPROVAL_PATH) {
					// Approval paths may not be fetched yet; they are matched again once the request finishes.
					if(getPublishingData() != null && getPublishingData().getApprovalPaths() != null) {
						updateSelectedApprovalPath();
					}
				}
			}
		}

		// Runs after seeding because onStartRequest reads account ids and taxonomy from the
		// PublishingData set above.
		mWorkFragment.startRequest();
		// Hides the list while the approval-path request is still running; onRequestFinished or
		// onRequestFailed shows it again.
		if(mWorkFragment.isLoadingData()) setListShown(false);
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		List<TableItem> items = new ArrayList<>();
		boolean approvalMandatory = BootstrapUtil.isApprovalMandatory();

		Approval currentApproval = mWorkFragment.getCurrentApproval();
		ApprovalOption selectedApprovalOption = null;
		if(currentApproval != null) {
			selectedApprovalOption = currentApproval.getApprovalOption();
		}
		// Account-owner approval is offered only when the message has no account group ids (null
		// or empty).
		boolean enableApprovalByAccountOwner = CollectionUtils.isEmpty(getPublishingData().getAccountGroupIds());

		for(ApprovalOption approvalOption : ApprovalOption.values()) {
			// Accomodating the case where approval is mandatory and hence none should not be an option.
			if(!approvalMandatory || (approvalOption != ApprovalOption.NONE)) {
				if(approvalOption == ApprovalOption.USER) {
					// The USER row is offered only when bootstrap data lists at least one
					// approver.
					if(Utilities.isEmpty(BootstrapUtil.getApprovers())) {
						continue;
					}
				}

				// A row is checked when its option equals the working approval's option.
				boolean isSelected = false;
				if(currentApproval != null) {
					ApprovalOption currentApprovalOption = currentApproval.getApprovalOption();
					if(currentApprovalOption == approvalOption) {
						isSelected = true;
					}
				}

				// NONE and ACCOUNT_OWNER are always plain rows with no subtitle; ACCOUNT_OWNER is
				// also gated by enableApprovalByAccountOwner.
				if(approvalOption == ApprovalOption.NONE || approvalOption == ApprovalOption.ACCOUNT_OWNER) {
					if(approvalOption != ApprovalOption.ACCOUNT_OWNER || enableApprovalByAccountOwner) {
						ListTextSelectionItem approvalItem = ListTextSelectionItem.getItem(approvalOption.getDisplayName(), isSelected, approvalOption, true);
						items.add(approvalItem);
					}
				} else {
					// Other options can show a subtitle, but only on the currently selected
					// option: the user's full name for USER, or the path name for APPROVAL_PATH.
					String secondaryText = null;
					if(selectedApprovalOption != null && selectedApprovalOption == approvalOption) {
						if(approvalOption == ApprovalOption.USER) {
							User user = mWorkFragment.getSelectedApprovalUser();
							if(user != null) {
								secondaryText = user.getFirstName() + " " + user.getLastName();
							}
						} else if(approvalOption == ApprovalOption.APPROVAL_PATH) {
							ApprovalPath selectedApprovalPath = mWorkFragment.getSelectedApprovalPath();
							if(selectedApprovalPath != null) {
								List<ApprovalPath> approvalPaths = getPublishingData().getApprovalPaths();
								// Looks the name up by id in the fetched list rather than using
								// the stored path object, so a renamed path shows its current
								// name.
								for(ApprovalPath approvalPath : approvalPaths) {
									if(approvalPath.getId().equals(selectedApprovalPath.getId())) {
										secondaryText = approvalPath.getApprovalPathName();
										break;
									}
								}

								// Clear the selected approval path if it is no longer among the fetched paths.
								if(TextUtils.isEmpty(secondaryText)) {
									mWorkFragment.setSelectedApprovalPath(null);
								}
							}
						}
					}

					// Falls back to a plain row when there is no name to show.
					if(TextUtils.isEmpty(secondaryText)) {
						ListTextSelectionItem approvalItem = ListTextSelectionItem.getItem(approvalOption.getDisplayName(), isSelected, approvalOption, true);
						items.add(approvalItem);
					} else {
						ListTitleSubtitleSelectionItem item = ListTitleSubtitleSelectionItem.getItem(
								approvalOption.getDisplayName(), // Title
								secondaryText, // Subtitle
								isSelected,
								approvalOption,
								true);
						items.add(item);
					}
				}
			}
		}

		String commentTitle = getResources().getString(R.string.comment);
		String comment = null;
		if(currentApproval != null) {
			comment = currentApproval.getComment();
		}

		String formattedComment = MessageUtil.getActualComment(comment);
		// The subtitle shows MessageUtil's formatted comment, while the raw comment rides as user
		// info and is fed back to the composer on click.
		ListTitleSubtitleItem commentItem = new ListTitleSubtitleItem(commentTitle, formattedComment, comment);
		items.add(commentItem);

		return items;
	}

	@Override
	protected void onItemClicked(TableItem selectableItem, int position) {
		// The comment row opens the text composer prefilled with its title, subtitle and raw
		// comment.
		if(selectableItem instanceof ListTitleSubtitleItem) {
			ListTitleSubtitleItem commentItem = (ListTitleSubtitleItem) selectableItem;
			boolean isMandatory = false;
			showTextComposer(commentItem.getTitle(), commentItem.getSubtitle(), commentItem.getUserInfo(), isMandatory);
		} else if (selectableItem instanceof SelectableItem) {
			SelectableItem approvalItem = (SelectableItem) selectableItem;
			boolean isSelected = approvalItem.isSelected();
			approvalItem.setSelected(isSelected);

			ApprovalOption approvalOption = (ApprovalOption) approvalItem.getUserInfo();

			// USER and APPROVAL_PATH only ask the host to open a picker; the picked value is
			// applied later in onApprovalUserSelected or onApprovalPathSelected.
			if (approvalOption == ApprovalOption.USER) {
				Approval currentApproval = mWorkFragment.getCurrentApproval();
				Callbacks callback = getCallback(Callbacks.class);
				callback.onShowApproverUsers(currentApproval);
			} else if (approvalOption == ApprovalOption.APPROVAL_PATH) {
				PublishingData publishingData = mWorkFragment.getPublishingData();
				Callbacks callback = getCallback(Callbacks.class);
				callback.onShowApprovalPaths(publishingData);
			} else {
				// Any other option is applied at once, keeping the existing comment and ids, or
				// starting a new Approval when none exists.
				Approval approval = mWorkFragment.getCurrentApproval();
				if(approval == null) {
					approval = new Approval();
				}
				approval.setApprovalOption(approvalOption);
				mWorkFragment.setCurrentApproval(approval);

				getListAdapter().notifyDataSetChanged();
				// refreshLoader rebuilds the rows so check marks and subtitles follow the new
				// option.
				refreshLoader();
			}
	
		}
	}

	/**
	 * Dialog arguments are passed as shared-memory ids returned by retainValueInSharedMemory, not
	 * as the values themselves.
	 */
	private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isMandatory) {
		Bundle args = new Bundle();
		args.putInt("argDialogTitle", retainValueInSharedMemory(fieldName));
		args.putInt("argTextComposerTextIsMandatory", retainValueInSharedMemory(!isMandatory));
		args.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));

		DialogFragment fragment = (DialogFragment) Fragment.instantiate(getActivity(), ApprovalAddCommentFragment.class.getName(), args);
		// The target fragment lets the dialog deliver onCommentEntered back to this fragment.
		fragment.setTargetFragment(this, 0);
		fragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onCommentEntered(ApprovalAddCommentFragment fragment, String comment) {
		// Only the comment changes; the chosen option and ids stay as they were.
		Approval approval = mWorkFragment.getCurrentApproval();
		if(approval == null) {
			approval = new Approval();
		}
		approval.setComment(comment);
		mWorkFragment.setCurrentApproval(approval);

		// Refresh list to show updated values.
		getListAdapter().notifyDataSetChanged();
		refreshLoader();
	}

	@Override
	public void onApprovalPathSelected(ApprovalPath approvalPath) {
		// A null path is ignored and leaves the current state as it is.
		if(approvalPath != null) {
			getPublishingData().setSelectedApprovalPath(approvalPath);

			Approval approval = mWorkFragment.getCurrentApproval();
			if(approval == null) {
				approval = new Approval();
			}
			// Stores both the option and the path id, so the working approval and the
			// APPROVAL_PATH row's subtitle agree.
			approval.setApprovalOption(ApprovalOption.APPROVAL_PATH);
			approval.setApprovalPathId(approvalPath.getId());
			mWorkFragment.setCurrentApproval(approval);
			mWorkFragment.setSelectedApprovalPath(approvalPath);

			getListAdapter().notifyDataSetChanged();
			refreshLoader();
		}
	}

	@Override
	public void onApprovalUserSelected(User approverUser) {
		// A null user is ignored; otherwise the option and approver id are set and the user is
		// kept for the subtitle.
		if(approverUser != null) {
			getPublishingData().setSelectedApproverUser(approverUser);

			Approval approval = mWorkFragment.getCurrentApproval();
			if(approval == null) {
				approval = new Approval();
			}
			approval.setApprovalOption(ApprovalOption.USER);
			approval.setApproverUserId(approverUser.getUserId());
			mWorkFragment.setCurrentApproval(approval);
			mWorkFragment.setSelectedApprovalUser(approverUser);

			getListAdapter().notifyDataSetChanged();
			refreshLoader();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.done, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_done:
			onActionBarItemDoneClicked();
			return true;
		}
		return false;
	}

	/**
	 * The host always receives an Approval; with nothing chosen it is a new, empty one.
	 */
	protected void onActionBarItemDoneClicked() {
		Approval approval = mWorkFragment.getCurrentApproval();
		if(approval == null) {
			approval = new Approval();
		}
		Callbacks callback = getCallback(Callbacks.class);
		if(callback != null) {
			callback.onApprovalSelected(approval);
		}
	}

	@Override
	protected List<Class> addCallbackClasses() {
		// Registers Callbacks so getCallback(Callbacks.class) can resolve the host in click and
		// Done handlers.
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}
	
	/**
	 * Host contract: open the path picker or user picker, or accept the final approval when Done
	 * is tapped.
	 */
	public static interface Callbacks {
		void onShowApprovalPaths(PublishingData publishingData);
		void onShowApproverUsers(Approval approval);
		void onApprovalSelected(Approval approval);
	}

	@Override
	public void onStartRequest(NetworkListener<List<ApprovalPath>> callbackListener, int requestCode, String requestTag) {
		// Inherited flag marking that a fetch is in progress; cleared in onRequestFinished and
		// onRequestFailed.
		mIsFetchingData = true;

		PublishingData publishingData = getPublishingData();
		OutboundMessageApplicableApprovalPathRequest requestDTO = new OutboundMessageApplicableApprovalPathRequest();

		// Account ids, campaign id and tags go into the request only when non-empty; custom
		// properties are always copied.
		List<Long> accountIds = publishingData.getAccountIds();
		if(!CollectionUtils.isEmpty(accountIds)) {
			requestDTO.setAccountIds(accountIds);
		}
		

		Taxonomy taxonomy = publishingData.getTaxonomy();
		// Taxonomy is dereferenced here, so the PublishingData must carry one.
		String campaignId = taxonomy.getCampaignId();
		if(!TextUtils.isEmpty(campaignId)) {
			requestDTO.setCampaignId(campaignId);
		}

		List<String> tags = taxonomy.getTags();
		if(!CollectionUtils.isEmpty(tags)) {
			requestDTO.setTags(tags);
		}

		requestDTO.setClientCustomProperties(taxonomy.getClientCustomProperties());
		requestDTO.setPartnerCustomProperties(taxonomy.getPartnerCustomProperties());

		// The same listener is passed as both the success and the error listener.
		new PublishingService().getApprovalPaths(requestDTO, callbackListener, callbackListener);
	}
		
	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		// Result of the finished request, read back from the retained fragment.
		List<ApprovalPath> approvalPaths = mWorkFragment.getData();

		PublishingData publishingData = getPublishingData();
		publishingData.setApprovalPaths(approvalPaths);

		// If the item list is still loading it will see the new paths on its own; otherwise the
		// list is reloaded so the path subtitle can resolve.
		if (isItemListDataLoading()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(false);
			refreshLoader(true);
		}
		mIsFetchingData = false;

		// Re-matches the selected path now that paths exist, covering the case skipped in
		// onActivityCreated.
		updateSelectedApprovalPath();
	}

	@Override
	public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
		mIsFetchingData = false;

		setRetryButtonShown(true);
		setListShown(true);

		String errorMessage = VolleyUtils.getMessage(error);
		ViewUtils.showErrorInToast(errorMessage, getActivity());
	}

	/**
	 * Matches the host's original approval's path id, not the working copy, against the fetched
	 * paths; the loop does not break, so the last match wins, and nothing changes when there is no
	 * id or no match.
	 */
	private void updateSelectedApprovalPath() {
		PublishingData publishingData =  mWorkFragment.getPublishingData();
		List<ApprovalPath> approvalPaths = publishingData.getApprovalPaths();

		if(!CollectionUtils.isEmpty(approvalPaths)) {
			Approval approval = publishingData.getApproval();
			if(approval == null) {
				return;
			}
			String approvalPathId = approval.getApprovalPathId();

			if(!com.brarerix.truffle.util.TextUtils.isEmpty(approvalPathId)) {
				for(ApprovalPath approvalPath : approvalPaths) {
					if(approvalPathId.equals(approvalPath.getId())) {
						mWorkFragment.setSelectedApprovalPath(approvalPath);
					}
				}
			}
		}
	}

	private String getRetainedFragmentTag() {
		// Derived from the class name, so each fragment class gets its own tag.
		return getClass().getName() + ":nonRetainedFragmentTag";
	}

	private PublishingData getPublishingData() {
		return mWorkFragment.getPublishingData();
	}

	/**
	 * Keeps the publishing data, the original and working approvals, and the picked user and path,
	 * and runs the approval-path web-service request.
	 */
	public static class RetainedFragment extends BaseWebServiceFragment<List<ApprovalPath>> {
		// Contains approval paths.
		private PublishingData mPublishingData;
		// Holds the selected approval.
		private Approval mSelectedApproval;
		// Holds current state of approvals.
		private Approval mCurrentApproval;

		private User mSelectedApprovalUser;
		private ApprovalPath mSelectedApprovalPath;

		@Override
		protected boolean shouldAutoInitiateRequest() {
			return false;
		}

		public PublishingData getPublishingData() {
			return mPublishingData;
		}

		public void setPublishingData(PublishingData publishingData) { this.mPublishingData = publishingData; }

		public Approval getSelectedApproval() {
			return mSelectedApproval;
		}

		public void setSelectedApproval(Approval selectedApproval) {
			this.mSelectedApproval = selectedApproval;

			if(mSelectedApproval != null) {
				updateCurrentApproval(mSelectedApproval);
			}
		}

		/**
		 * Copies option, path id, user id and comment into a fresh Approval, so changing
		 * mCurrentApproval never changes mSelectedApproval.
		 */
		private void updateCurrentApproval(Approval selectedApproval) {
			mCurrentApproval = new Approval();
			mCurrentApproval.setApprovalOption(selectedApproval.getApprovalOption());
			mCurrentApproval.setApprovalPathId(selectedApproval.getApprovalPathId());
			mCurrentApproval.setApproverUserId(selectedApproval.getApproverUserId());
			mCurrentApproval.setComment(selectedApproval.getComment());
		}

		public Approval getCurrentApproval() {
			return mCurrentApproval;
		}

		public void setCurrentApproval(Approval currentApproval) {
			this.mCurrentApproval = currentApproval;
		}

		public User getSelectedApprovalUser() {
			return mSelectedApprovalUser;
		}

		public void setSelectedApprovalUser(User selectedApprovalUser) {
			this.mSelectedApprovalUser = selectedApprovalUser;
		}

		public ApprovalPath getSelectedApprovalPath() {
			return mSelectedApprovalPath;
		}

		public void setSelectedApprovalPath(ApprovalPath selectedApprovalPath) {
			this.mSelectedApprovalPath = selectedApprovalPath;
		}
	}
}
