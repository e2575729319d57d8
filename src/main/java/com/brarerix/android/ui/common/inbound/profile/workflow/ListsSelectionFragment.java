/*
 * Lets the user choose which client and partner profile lists an audience profile belongs to, then
 * saves that choice. Loading reads the accessible lists from the client configuration and marks
 * those already in the profile's workflow properties as selected. Saved ids the user cannot see
 * are remembered in a RetainedFragment. On Done the chosen items are split into client and partner
 * ids, the remembered ids are added back, and ProfileWorkflowService sends the update. A true
 * response copies the sent lists into the local workflow properties and notifies the host through
 * Callbacks.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.ProfileWorkflowService;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.ProfileList;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListsSelectionFragment extends AbstractWorkflowFragment<Boolean> {

	/**
	 * Argument keys shared with ListsActivity, which stores the shared-memory ids under them.
	 */
	public static final String ArgInboundMessage = "SMID:argInboundMessage:Workflow:ListsSelection";
	public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Workflow:ListsSelection";
	
	@Override
	protected RetainedFragment createRetainedFragment() {
		// This must be a RetainedFragment, because getRetainedFragment casts mWorkFragment to that
		// type.
		return new RetainedFragment();
	}

	@Override
	protected String getRetainedFragmentTag() {
		// Differs from the base tag, so the lookup cannot return a base retained fragment that the
		// cast would reject.
		return "profileListSelectionRetainedFragment";
	}

	@Override
	protected String getKeyForArgInboundMessage() {
		return ArgInboundMessage;
	}

	@Override
	protected String getKeyForArgAudienceProfile() {
		return ArgAudienceProfile;
	}

	@Override
	protected void initializeItemizedArrayAdapter(int textViewResourceId) {
		// A sectioned adapter, so the header items added while loading render between the client
		// and partner sections.
		this.mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
		setListAdapter(mListAdapter);
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		// identify client and partner lists that are selected currently in this
		// object.
		List<TableItem> allItems = new ArrayList<TableItem>();

		ClientConfiguration configuration = BootstrapUtil.getClientConfig();

		List<ProfileList> accessibleClientLists = configuration.getClientProfileLists();
		List<ProfileList> accessiblePartnerLists = configuration.getPartnerProfileLists();

		// This method builds items off the UI thread, so the message and list are shown via
		// runOnUiThread, and null is returned instead of an empty list.
		if (CollectionUtils.isEmpty(accessibleClientLists) && CollectionUtils.isEmpty(accessiblePartnerLists)) {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setListShown(true);
					ViewUtils.showError("You don't have accessible profile lists.",getActivity());
				}
			});
			allItems = null;
		} else {

			Set<Long> selectedClientProfileListIds = new HashSet<Long>();
			Set<Long> selectedPartnerProfileListIds = new HashSet<Long>();
			// Requires an audience profile, since getProfileWorkflowProperties reads through it.
			ProfileWorkflowProperties workflowProperties = getProfileWorkflowProperties();
			if (workflowProperties != null) {
				List<Long> workflowClientProfileLists = workflowProperties.getClientProfileLists();
				if (!CollectionUtils.isEmpty(workflowClientProfileLists)) {

					List<Long> accessibleClientListIds = new ArrayList<Long>();
					for (ProfileList profileList : accessibleClientLists) {
						accessibleClientListIds.add(profileList.getId());
					}
					
					// Splits the saved ids. For example, accessible client lists 1 and 2 with
					// saved ids [2, 5] give selected {2}, and 5 is remembered as not accessible.
					for (Long profileListId : workflowClientProfileLists) {
						if (accessibleClientListIds.contains(profileListId)) {
							selectedClientProfileListIds.add(profileListId);
						} else {
							// Ids that are not accessible are kept in the retained fragment, so
							// they survive recreation and can be added back when saving.
							addToNonAccessibleClientListIds(profileListId);
						}
					}
				}

				List<Long> workflowPartnerProfileLists = workflowProperties.getPartnerProfileLists();
				if (!CollectionUtils.isEmpty(workflowPartnerProfileLists)) {

					List<Long> accessiblePartnerListIds = new ArrayList<Long>();
					for (ProfileList profileList : accessiblePartnerLists) {
						accessiblePartnerListIds.add(profileList.getId());
					}
					
					for (Long profileListId : workflowPartnerProfileLists) {
						if (accessiblePartnerListIds.contains(profileListId)) {
							selectedPartnerProfileListIds.add(profileListId);
						} else {
							addToNonAccessiblePartnerListIds(profileListId);
						}
					}
				}

			}

			// A section header is added only for a non-empty section, so a user with only partner
			// lists sees one header.
			if (!CollectionUtils.isEmpty(accessibleClientLists)) {
				TextHeaderItem headerItem = new TextHeaderItem(R.string.client_profile_lists, null);
				allItems.add(headerItem);
				allItems.addAll(getProfileListItems(accessibleClientLists, selectedClientProfileListIds));
			}

			if (!CollectionUtils.isEmpty(accessiblePartnerLists)) {
				TextHeaderItem headerItem = new TextHeaderItem(R.string.partner_profile_lists, null);
				allItems.add(headerItem);
				allItems.addAll(getProfileListItems(accessiblePartnerLists, selectedPartnerProfileListIds));
			}
		}

		return allItems;
	}

	@Override
	protected ProfileWorkflowUpdateRequestDTO updateProfileWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, ProfileWorkflowUpdateRequestDTO requestDTO)
	{
		List<Long> clientListIds = new ArrayList<Long>();
		List<Long> partnerListIds = new ArrayList<Long>();
		for (SelectableItem item : selectedItems) {
			// The user info is the ProfileList passed to ListTextSelectionItem.getItem. A non-null
			// client id marks a client list; anything else counts as a partner list.
			ProfileList selectedList = (ProfileList) item.getUserInfo();
			if (selectedList.getClientId() != null) {
				clientListIds.add(selectedList.getId());
			} else {
				partnerListIds.add(selectedList.getId());
			}
		}

		// Adds back the ids the user could not see, so the save keeps them. Continuing the
		// example, selecting only list 1 sends client lists [1, 5].
		List<Long> nonAccessibleClientQueueIds = getNonAccessibleClientListIds();
		if (!CollectionUtils.isEmpty(nonAccessibleClientQueueIds)) {
			clientListIds.addAll(nonAccessibleClientQueueIds);
		}

		List<Long> nonAccessiblePartnerQueueIds = getNonAccessiblePartnerListIds();
		if (!CollectionUtils.isEmpty(nonAccessiblePartnerQueueIds)) {
			partnerListIds.addAll(nonAccessiblePartnerQueueIds);
		}

		// Replaces any lists the DTO carried with the ones built here.
		requestDTO.setClientProfileLists(clientListIds);
		requestDTO.setPartnerProfileLists(partnerListIds);
		
		return requestDTO;
	}

	@Override
	protected void sendRequest(ProfileWorkflowUpdateRequestDTO requestDTO, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
		ProfileWorkflowService service = new ProfileWorkflowService();
		service.updateProfileLists(requestDTO,responseListener, errorListener);
	}

	@Override
	protected void onWorkflowUpdateRequestFinished(Boolean success) {
		// On a false response nothing changes locally and no callback fires: the failure is shown
		// and the list and Done come back for a retry, as after a failed request.
		if (success) {
			
			AudienceProfile audienceProfile = getAudienceProfile();
			ProfileWorkflowProperties workflowProperties = getProfileWorkflowProperties();
			// The DTO stored by onStartRequest, so the local state ends up matching exactly what
			// was sent.
			ProfileWorkflowUpdateRequestDTO request = mWorkFragment.getProfileRequestDTO();
			
			// Missing properties and lists are created first, so the copies below always have a
			// target.
			if (workflowProperties == null) {
				workflowProperties = new ProfileWorkflowProperties();
				audienceProfile.setProfileWorkflowProperties(workflowProperties);
			}
			if (workflowProperties.getClientProfileLists() == null) {
				workflowProperties.setClientProfileLists(new ArrayList<Long>());
			}
			if (workflowProperties.getPartnerProfileLists() == null) {
				workflowProperties.setPartnerProfileLists(new ArrayList<Long>());
			}
			
			List<Long> clientProfileLists = workflowProperties.getClientProfileLists();
			// Cleared and refilled in place, so anyone holding these list objects sees the new
			// ids.
			clientProfileLists.clear();
			List<Long> clientProfileListsInRequest = request.getClientProfileLists();
			clientProfileLists.addAll(clientProfileListsInRequest);
			
			
			List<Long> partnerProfileLists = workflowProperties.getPartnerProfileLists();
			partnerProfileLists.clear();
			List<Long> partnerProfileListsInRequest = request.getPartnerProfileLists();
			partnerProfileLists.addAll(partnerProfileListsInRequest);
			
			// If the host does not implement Callbacks, the update stays local.
			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onProfileListsUpdated(workflowProperties);
			}
		} else {
			ViewUtils.showErrorInToast(R.string.failed_to_update_profile_lists, getActivity());
			mMenuDoneItem.setEnabled(true);
			setListShown(true);
		}
	}


	/*
	 * VIEW METHODS.
	 */


	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}

	private TableItem getItem(ProfileList profileList, boolean isSelected) {

		ListTextSelectionItem item = ListTextSelectionItem.getItem(profileList.getName(), isSelected, profileList);
		return item;
	}

	private List<? extends TableItem> getProfileListItems(List<ProfileList> profileLists,
			Set<Long> selectedProfileLists) {

		List<TableItem> items = new ArrayList<TableItem>();
		// Sort lists by name.
		Collections.sort(profileLists, ProfileListNameComparator);

		for (ProfileList profileList : profileLists) {
			boolean isSelected = false;
			// Selection is matched by id, so an item is checked when its id is among the
			// accessible saved ids.
			if (selectedProfileLists.contains(profileList.getId())) {
				isSelected = true;
			}
			items.add(getItem(profileList, isSelected));
		}

		return items;
	}


	/*
	 * DATA MODEL
	 */

	public static interface Callbacks {
		/**
		 * Receives the updated properties after a successful save; ListsActivity finishes in
		 * response.
		 */
		public void onProfileListsUpdated(ProfileWorkflowProperties profileWorkflowProperties);
	}

	/*
	 * HELPER FUNCTIONS
	 */

	public static Comparator<ProfileList> ProfileListNameComparator = new Comparator<ProfileList>() {
		@Override
		public int compare(ProfileList profileList1, ProfileList profileList2) {
			String name1 = profileList1.getName();
			String name2 = profileList2.getName();
			// Case-insensitive, so "alpha" sorts before "Beta".
			return name1.compareToIgnoreCase(name2);
		}
	};

	
	private RetainedFragment getRetainedFragment() {
		// Relies on createRetainedFragment having returned a RetainedFragment.
		return (RetainedFragment) mWorkFragment;
	}

	private void addToNonAccessibleClientListIds(Long nonAccessibleClientProfileListId) {
		getRetainedFragment().addToNonAccessibleClientListIds(nonAccessibleClientProfileListId);
	}

	private void addToNonAccessiblePartnerListIds(Long nonAccessiblePartnerProfileListId) {
		getRetainedFragment().addToNonAccessiblePartnerListIds(nonAccessiblePartnerProfileListId);
	}

	public List<Long> getNonAccessibleClientListIds() {
		return getRetainedFragment().getNonAccessibleClientListIds();
	}

	public List<Long> getNonAccessiblePartnerListIds() {
		return getRetainedFragment().getNonAccessiblePartnerListIds();
	}

	/*
	 * DATA MODEL
	 */

	public static class RetainedFragment extends InboundProfileWorkflowRetainFragment<Boolean> {

		/**
		 * Saved ids that were not among the accessible lists. They stay null until the first add;
		 * callers check them with CollectionUtils.isEmpty.
		 */
		private List<Long> mNonAccessibleClientProfileListIds;
		private List<Long> mNonAccessiblePartnerProfileListIds;

		public List<Long> getNonAccessibleClientListIds() {
			return mNonAccessibleClientProfileListIds;
		}

		public void addToNonAccessibleClientListIds(Long nonAccessibleClientProfileListId) {
			// Created lazily on the first add.
			if (mNonAccessibleClientProfileListIds == null) {
				mNonAccessibleClientProfileListIds = new ArrayList<Long>();
			}
			mNonAccessibleClientProfileListIds.add(nonAccessibleClientProfileListId);
		}

		public List<Long> getNonAccessiblePartnerListIds() {
			return mNonAccessiblePartnerProfileListIds;
		}

		public void addToNonAccessiblePartnerListIds(Long nonAccessiblePartnerProfileListId) {
			if (mNonAccessiblePartnerProfileListIds == null) {
				mNonAccessiblePartnerProfileListIds = new ArrayList<Long>();
			}
			mNonAccessiblePartnerProfileListIds.add(nonAccessiblePartnerProfileListId);
		}
	}

}
