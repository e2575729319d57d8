/*
 * Profile list picker: it shows the client and partner lists that the client configuration makes
 * accessible, in two name-sorted sections, with the lists already on the audience profile's
 * workflow checked. On Done it sends the chosen list ids to the server. Saved ids that are not
 * among the accessible lists are set aside in the retained fragment while loading and appended
 * again when the request is built, so the update keeps lists the user could not see. A true
 * response copies the sent ids into the profile's workflow properties and notifies the host
 * through Callbacks; a false one restores the screen for another try.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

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

public class ListsSelectionFragment extends AbstractWorkflowFragment<Boolean>
{
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Workflow:ListsSelection";
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Workflow:ListsSelection";

    /**
     * Orders lists by name, ignoring case; for example 'beta', 'Alpha', 'gamma' sort as 'Alpha',
     * 'beta', 'gamma'.
     */
    public static Comparator<ProfileList> ProfileListNameComparator
    = new Comparator<ProfileList>()
    {
        public int compare(ProfileList profileList1, ProfileList profileList2)
        {
            String profileListNameOne = profileList1.getName();
            String profileListNameTwo = profileList2.getName();

            return profileListNameOne.compareToIgnoreCase(profileListNameTwo);
        }
    };

    // Retain inbound message and payload for the RequestRetainedFragment across configuration changes
    public static class RetainedFragment extends InboundProfileWorkflowRetainFragment<Boolean>
    {
        /**
         * Ids from the profile's workflow that are not among the accessible lists, filled by
         * loadListItemsInBackground. Each list is null until its first id is added and lives on
         * the retained fragment, so it survives configuration changes.
         */
        private List<Long> mNonAccessibleClientProfileListIds;
        private List<Long> mNonAccessiblePartnerProfileListIds;

        public List<Long> getNonAccessibleClientListIds()
        {
            return mNonAccessibleClientProfileListIds;
        }

        /**
         * Creates the list on first use, then appends the id as given.
         */
        public void addToNonAccessibleClientListIds(Long nonAccessibleClientProfileListId)
        {
            if (mNonAccessibleClientProfileListIds == null)
            {
                mNonAccessibleClientProfileListIds = new ArrayList<>();
            }
            mNonAccessibleClientProfileListIds.add(nonAccessibleClientProfileListId);
        }

        public List<Long> getNonAccessiblePartnerListIds()
        {
            return mNonAccessiblePartnerProfileListIds;
        }

        public void addToNonAccessiblePartnerListIds(Long nonAccessiblePartnerProfileListId)
        {
            if (mNonAccessiblePartnerProfileListIds == null)
            {
                mNonAccessiblePartnerProfileListIds = new ArrayList<>();
            }
            mNonAccessiblePartnerProfileListIds.add(nonAccessiblePartnerProfileListId);
        }
    }

    @Override
    protected RetainedFragment createRetainedFragment()
    {
        // Returns the subclass so the non-accessible ids have somewhere to live;
        // getRetainedFragment casts back to it.
        return new RetainedFragment();
    }

    public interface Callbacks
    {
        public void onProfileListsUpdated(ProfileWorkflowProperties profileWorkflowProperties);
    }

    @Override
    protected String getRetainedFragmentTag()
    {
        // Differs from the base tag, so the cast in the base onActivityCreated finds a
        // RetainedFragment under this one.
        return "profileListSelectionRetainedFragment";
    }

    @Override
    protected String getKeyForArgInboundMessage()
    {
        return ArgInboundMessage;
    }

    @Override
    protected String getKeyForArgAudienceProfile()
    {
        return ArgAudienceProfile;
    }

    @Override
    protected void initializeItemizedArrayAdapter(int textViewResourceId)
    {
        // SectionedItemAdapter receives the mixed header and list items built in
        // loadListItemsInBackground.
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
        setListAdapter(mListAdapter);
    }

    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        List<TableItem> allItems = new ArrayList<>();

        ClientConfiguration clientConfig = BootstrapUtil.getClientConfig();
        List<ProfileList> accessibleClientLists = clientConfig.getClientProfileLists();
        List<ProfileList> accessiblePartnerLists = clientConfig.getPartnerProfileLists();

        // With neither kind of accessible list there is nothing to pick: the list is shown with an
        // error through runOnUiThread, and null is returned instead of an item list.
        if (CollectionUtils.isEmpty(accessibleClientLists) && CollectionUtils.isEmpty(accessiblePartnerLists))
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    setListShown(true);
                    ViewUtils.showError("You don't have accessible profile lists.", getActivity());
                }
            });
            allItems = null;
        }
        else
        {
            Set<Long> selectedClientProfileListIds = new HashSet<>();
            Set<Long> selectedPartnerProfileListIds = new HashSet<>();

            // Splits the ids saved on the profile: those among the accessible lists form the
            // checked set, and the rest go to the retained fragment. This needs an audience
            // profile, since getProfileWorkflowProperties dereferences it. Example: accessible
            // client lists with ids 1 and 2 and saved client ids [2, 5] give the checked set {2}
            // and the non-accessible list [5].
            ProfileWorkflowProperties profileWorkflowProperties = getProfileWorkflowProperties();
            if (profileWorkflowProperties != null)
            {
                List<Long> workflowClientProfileLists = profileWorkflowProperties.getClientProfileLists();
                if (!CollectionUtils.isEmpty(workflowClientProfileLists))
                {
                    // The accessible ids are collected first so each saved id can be tested with
                    // contains.
                    List<Long> accessibleClientQueueIds = new ArrayList<>();
                    for (ProfileList queue : accessibleClientLists)
                    {
                        accessibleClientQueueIds.add(queue.getId());
                    }

                    for (Long queueId : workflowClientProfileLists)
                    {
                        if (accessibleClientQueueIds.contains(queueId))
                        {
                            selectedClientProfileListIds.add(queueId);
                        }
                        else
                        {
                            addToNonAccessibleClientListIds(queueId);
                        }
                    }
                }

                // Partner ids are split the same way against the partner lists.
                List<Long> workflowPartnerProfileLists = profileWorkflowProperties.getPartnerProfileLists();
                if (!CollectionUtils.isEmpty(workflowPartnerProfileLists))
                {
                    List<Long> accessiblePartnerQueueIds = new ArrayList<>();
                    for (ProfileList queue : accessiblePartnerLists)
                    {
                        accessiblePartnerQueueIds.add(queue.getId());
                    }

                    for (Long queueId : workflowPartnerProfileLists)
                    {
                        if (accessiblePartnerQueueIds.contains(queueId))
                        {
                            selectedPartnerProfileListIds.add(queueId);
                        }
                        else
                        {
                            addToNonAccessiblePartnerListIds(queueId);
                        }
                    }
                }
            }

            // Each non-empty kind gets a header followed by its lists; continuing the example, the
            // client section is the header, then list 1 unchecked and list 2 checked.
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
        List<Long> clientListIds = new ArrayList<>();
        List<Long> partnerListIds = new ArrayList<>();

        // Each selected item carries its ProfileList as user info, set in getItem; a list with a
        // client id counts as a client list, any other as a partner list.
        for (SelectableItem selectedItem : selectedItems)
        {
            ProfileList selectedList = (ProfileList) selectedItem.getUserInfo();
            if (selectedList.getClientId() != null)
            {
                clientListIds.add(selectedList.getId());
            }
            else
            {
                partnerListIds.add(selectedList.getId());
            }
        }

        // Add back the non-accessible lists so they are not lost
        List<Long> nonAccessibleClientQueueIds = getNonAccessibleClientListIds();
        // Continuing the example, picking only list 1 gives client ids [1], which become [1, 5]
        // once the non-accessible id is added back.
        if (!CollectionUtils.isEmpty(nonAccessibleClientQueueIds))
        {
            clientListIds.addAll(nonAccessibleClientQueueIds);
        }

        List<Long> nonAccessiblePartnerQueueIds = getNonAccessiblePartnerListIds();
        if (!CollectionUtils.isEmpty(nonAccessiblePartnerQueueIds))
        {
            partnerListIds.addAll(nonAccessiblePartnerQueueIds);
        }
        // Both lists are set even when empty, so unchecking everything sends empty lists rather
        // than leaving the fields unset.
        requestDTO.setClientProfileLists(clientListIds);
        requestDTO.setPartnerProfileLists(partnerListIds);

        return requestDTO;
    }

    @Override
    protected void sendRequest(ProfileWorkflowUpdateRequestDTO requestDTO, SuccessListener<Boolean> responseListener, ErrorListener errorListener)
    {
        // A new service instance per call; the listeners come from the retained fragment through
        // onStartRequest.
        ProfileWorkflowService profileWorkflowService = new ProfileWorkflowService();
        profileWorkflowService.updateProfileLists(requestDTO, responseListener, errorListener);
    }

    /**
     * On success the profile's lists are replaced with the ones sent, so the local copy matches
     * the server without a refetch. On a false response the failure is shown and the list and
     * Done come back for a retry, as after a failed request.
     */
    @Override
    protected void onWorkflowUpdateRequestFinished(Boolean success)
    {
        if (success)
        {
            AudienceProfile audienceProfile = getAudienceProfile();
            ProfileWorkflowProperties profileWorkflowProperties = getProfileWorkflowProperties();
            ProfileWorkflowUpdateRequestDTO profileRequestDTO = mWorkFragment.getProfileRequestDTO();

            // Created if missing: when the screen has an inbound message, onRequestFinished
            // prepared only the case workflow, so this can still be null here. The audience
            // profile itself must be non-null.
            if (profileWorkflowProperties == null)
            {
                profileWorkflowProperties = new ProfileWorkflowProperties();
                audienceProfile.setProfileWorkflowProperties(profileWorkflowProperties);
            }

            if (profileWorkflowProperties.getClientProfileLists() == null)
            {
                profileWorkflowProperties.setClientProfileLists(new ArrayList<Long>());
            }

            if (profileWorkflowProperties.getPartnerProfileLists() == null)
            {
                profileWorkflowProperties.setPartnerProfileLists(new ArrayList<Long>());
            }

            // Update the profile workflow properties with the values sent in the request
            List<Long> clientProfileLists = profileWorkflowProperties.getClientProfileLists();
            // Cleared and refilled in place, so any holder of the same list object sees the new
            // ids. The request's lists include the non-accessible ids, so those stay on the
            // profile.
            clientProfileLists.clear();
            List<Long> clientProfileListsInRequest = profileRequestDTO.getClientProfileLists();
            clientProfileLists.addAll(clientProfileListsInRequest);

            List<Long> partnerProfileLists = profileWorkflowProperties.getPartnerProfileLists();
            partnerProfileLists.clear();
            List<Long> partnerProfileListsInRequest = profileRequestDTO.getPartnerProfileLists();
            partnerProfileLists.addAll(partnerProfileListsInRequest);

            // Without a host implementing Callbacks, the profile is still updated but nobody is
            // notified.
            Object callback = getCallback(ListsSelectionFragment.Callbacks.class);
            if (callback != null)
            {
                ((ListsSelectionFragment.Callbacks) callback).onProfileListsUpdated(profileWorkflowProperties);
            }
        }
        else
        {
            ViewUtils.showErrorInToast(R.string.failed_to_update_profile_lists, getActivity());
            mMenuDoneItem.setEnabled(true);
            setListShown(true);
        }
    }

    @Override
    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(ListsSelectionFragment.Callbacks.class);
        return callbackClasses;
    }

    private TableItem getItem(ProfileList profileList, boolean selected)
    {
        // The ProfileList is attached as user info, which updateProfileWorkflowUpdateRequestDTO
        // reads back from each selected item.
        ListTextSelectionItem item = ListTextSelectionItem.getItem(profileList.getName(), selected, profileList);
        return item;
    }

    private List<? extends TableItem> getProfileListItems(List<ProfileList> profileLists, Set<Long> selectedProfileLists)
    {
        List<TableItem> items = new ArrayList<>();
        // Sorts the caller's list in place before building items; an item is checked when its id
        // is in the given set.
        Collections.sort(profileLists, ProfileListNameComparator);
        for (ProfileList profileList : profileLists)
        {
            boolean selected = false;
            if (selectedProfileLists.contains(profileList.getId()))
            {
                selected = true;
            }
            items.add(getItem(profileList, selected));
        }
        return items;
    }

    /********************************** Util methods of List Selection Fragment ****************************************/

    private RetainedFragment getRetainedFragment()
    {
        // The cast holds because createRetainedFragment returns a RetainedFragment and the tag
        // belongs to this class alone.
        return (RetainedFragment) mWorkFragment;
    }

    private void addToNonAccessibleClientListIds(Long nonAccessibleClientProfileListId)
    {
        getRetainedFragment().addToNonAccessibleClientListIds(nonAccessibleClientProfileListId);
    }

    private void addToNonAccessiblePartnerListIds(Long nonAccessiblePartnerProfileListId)
    {
        getRetainedFragment().addToNonAccessiblePartnerListIds(nonAccessiblePartnerProfileListId);
    }

    public List<Long> getNonAccessibleClientListIds()
    {
        // Null until loadListItemsInBackground has found at least one non-accessible client id;
        // callers check it with CollectionUtils.isEmpty.
        return getRetainedFragment().getNonAccessibleClientListIds();
    }

    public List<Long> getNonAccessiblePartnerListIds()
    {
        return getRetainedFragment().getNonAccessiblePartnerListIds();
    }
}
