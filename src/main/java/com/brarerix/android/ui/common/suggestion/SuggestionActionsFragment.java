/*
 * Builds the action buttons for one suggestion and carries out the one the user picks.
 * setupRetainedFragment places the suggestion in a RetainedFragment, which also holds the
 * suggestion queues delivered through onSuggestionQueuesFetched. setupActionItems decides which
 * actions to show from ownership, queue edit rights, campaign or media asset state, and
 * availability and expiry times. Clicks arrive at onActionButtonClicked. EDIT and PUBLISH go to
 * the host callback, while DELETE first asks for confirmation. IGNORE, SUBSCRIBE, UNSUBSCRIBE and
 * the confirmed DELETE start tagged requests that onStartRequest, onRequestFinished and
 * onRequestFailed match by tag.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SuggestionServices;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Campaign;
import com.brarerix.android.beans.suggestion.CampaignMobile;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.beans.suggestion.SuggestionStatus;
import com.brarerix.android.ui.common.inbound.message.actions.ActionsFragment;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionActionsFragment extends ActionsFragment implements WebServiceQueueDataListener, ConfirmationDialogFragment.Callbacks {

    public static final String ArgSuggestion = "ArgSuggestion";

    public static final String DialogFragmentTag = "DialogFragmentTag";

    /**
     * Media asset types that canPublishAsset accepts; an approved media asset of any other type
     * still hides PUBLISH.
     */
    private static Set<MediaAssetType> mApprovedMediaAssetType = new HashSet<MediaAssetType>();

    static {
        mApprovedMediaAssetType.add(MediaAssetType.PHOTO);
        mApprovedMediaAssetType.add(MediaAssetType.VIDEO);
        mApprovedMediaAssetType.add(MediaAssetType.LINK);
        mApprovedMediaAssetType.add(MediaAssetType.TEXT);
        mApprovedMediaAssetType.add(MediaAssetType.POST);
    }

    /**
     * Holds the suggestion and the fetched queues. setupActionItems dereferences it without a null
     * check, so setupRetainedFragment must have run first.
     */
    private RetainedFragment mWorkFragment;

    /**
     * Starts false and becomes true inside isEditable when any queue of the suggestion is
     * view-only. Nothing shown here resets it, so once set it keeps EDIT hidden for this instance.
     */
    private Boolean mIsViewOnly = false;

    /**
     * Host interface resolved through getCallback; it is added to the callback classes in
     * addCallbackClasses.
     */
    public interface SuggestionActionsCallback {
        void onRemoveSuggestionFromList();
        void onIgnoreSuggestionFromList();
        void onEditActionClicked(SuggestionQueues suggestionQueues);
        void onPublishActionClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        //only confirmation used is for delete.
        handleDeleteAction();
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    }

    @Override
    protected void setupRetainedFragment() {
        FragmentManager fm = getFragmentManager();
        // Looks up an existing fragment under the fixed tag first, so repeated setup reuses one
        // holder; a new one is added only when none is found.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag("RETAIN_FRAGMENT_TAG");

        if (mWorkFragment == null) {
            mWorkFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkFragment, "RETAIN_FRAGMENT_TAG").commit();
        }
        // Copies the retained suggestion into the holder on every setup, replacing whatever
        // suggestion it held before.
        if (hasRetainedValueForKey(ArgSuggestion)) {
            Suggestion suggestion = (Suggestion) getReatinedValue(ArgSuggestion);
            mWorkFragment.setSuggestion(suggestion);
        }
        // Points the holder's request callback at this instance each time, so request events reach
        // the current fragment.
        mWorkFragment.setRequestCallback(this);
    }

    @Override
    protected void setupActionItems() {
        Suggestion suggestion = mWorkFragment.getSuggestion();
        // Without a suggestion no action list is set at all.
        if (suggestion == null) {
            return;
        }
        List<SuggestionActionType> actionTypes = new ArrayList<SuggestionActionType>();
        // Only the first asset decides the actions, so the suggestion must have at least one asset
        // or get(0) throws.
        SuggestionAssetData suggestionAssetData = suggestion.getSuggestionAssets().get(0);
        SuggestionAssetClassType suggestionAssetClassType = suggestionAssetData.getAssetClass();

        Object suggestionObject = suggestionAssetData.getAssetObject();
        Boolean isSuggestionCurrentlyViewedByOwner = BootstrapUtil.getLoggedInUserId().equals(suggestion.getOwnerUser());
        Boolean isSubscriptionActionsValid = isSubscriptionValid(suggestionAssetClassType, suggestionObject);

        // Available once the current time reaches the available time. For example, available at
        // 1000 and now 999 means not available, which hides PUBLISH and IGNORE.
        boolean isAvailabileInLibrary = System.currentTimeMillis() >= suggestion.getAvailableTime();
        // Must be evaluated before the EDIT condition below, because this call may set
        // mIsViewOnly. It returns false until the queues have been fetched.
        boolean canUserhaveEditRights = isEditable(suggestion.getSuggestionQueueIds());
        boolean isCampaignSuggestion = suggestionAssetClassType.equals(SuggestionAssetClassType.CAMPAIGN);
        boolean canPublishSuggestion = hasPublishingRole();
        boolean isSuggestionDraft = suggestion.getSuggestionStatus() == SuggestionStatus.DRAFT ? true: false;
        boolean isSuggestionExpiredForAsset = isAssetExpired(suggestionAssetClassType, suggestionObject);
        boolean isPublishingApplicableForCurrentAsset = canPublishAsset(suggestionAssetClassType, suggestionObject);
        
        Long suggestionExpiryTime = suggestion.getExpiryTime();
        boolean isSuggestionExpired = false;
        // A null expiry time means the suggestion itself never counts as expired.
        if (suggestionExpiryTime != null) {
            isSuggestionExpired = PublishingHelper.isScheuledTimeInPast(suggestionExpiryTime);
        }

        boolean isSubscribed = false;
        if (isCampaignSuggestion) {
            // This cast treats the campaign asset object as CampaignMobile, while
            // isSubscriptionValid casts the same object to Campaign.
            isSubscribed = isSubscribed((CampaignMobile) suggestionAssetData.getAssetObject());
        }
        //EDIT : Visible if SF is owned by current user && SF is editable (SF in editable queues) && SF is not in VIEW ONLY mode

        addSuggestionAction(actionTypes, SuggestionActionType.EDIT, (isSuggestionCurrentlyViewedByOwner && canUserhaveEditRights && !mIsViewOnly));

        //PUBLISH :Visible if SF is editable (SF in editable queues) && SF is not Campaign based && asset is APPROVED and of a publishable type && PublishingRole is present
        //&& SF is available && neither asset nor SF is expired && Should not be DRAFT.
        addSuggestionAction(actionTypes, SuggestionActionType.PUBLISH, (canUserhaveEditRights && !isCampaignSuggestion && isPublishingApplicableForCurrentAsset
                && canPublishSuggestion && isAvailabileInLibrary && !isSuggestionExpiredForAsset && !isSuggestionExpired && !isSuggestionDraft));

        //SUBSCRIBE : Visible if SF is campaign based && Campaign (in SF) is not subscribed by user && Campaign(in SF) is neither archived nor ended.
        addSuggestionAction(actionTypes, SuggestionActionType.SUBSCRIBE, (isSubscriptionActionsValid && isCampaignSuggestion && !isSubscribed));

        //UNSUBSCRIBE : Visible if SF is campaign based && Campaign (in SF) is subscribed by user && Campaign(in SF) is neither archived nor ended.
        addSuggestionAction(actionTypes, SuggestionActionType.UNSUBSCRIBE, (isSubscriptionActionsValid && isCampaignSuggestion && isSubscribed));

        //IGNORE : Visible if SF is available && SF is not owned by current user && SF is editable (SF in editable queues).
        addSuggestionAction(actionTypes, SuggestionActionType.IGNORE, (isAvailabileInLibrary && !isSuggestionCurrentlyViewedByOwner && canUserhaveEditRights));

        //DELETE : Visible if SF is owned by current user && SF is editable
        addSuggestionAction(actionTypes, SuggestionActionType.DELETE, (isSuggestionCurrentlyViewedByOwner && canUserhaveEditRights));

        // Buttons keep the order of the addSuggestionAction calls above. Each ActionInfo carries
        // the enum as its tag, which onActionButtonClicked casts back.
        List<ActionInfo> actionItems = new ArrayList<ActionInfo>();
        for (SuggestionActionType action : actionTypes) {
            ActionInfo item = new ActionInfo(action.getDisplayName(), action);
            actionItems.add(item);
        }
        setActionItems(actionItems);
    }

    /**
     * Only media assets are restricted: they need APPROVED status and a type in
     * mApprovedMediaAssetType. Every other asset class counts as publishable here.
     */
    private boolean canPublishAsset(SuggestionAssetClassType suggestionAssetClassType, Object suggestionObject) {
        if (suggestionAssetClassType.equals(SuggestionAssetClassType.MEDIA_ASSET)) {
            SocialMediaAsset socialMediaAsset = (SocialMediaAsset) suggestionObject;
            MediaAssetStatus assetStatus = socialMediaAsset.getAssetStatus();
            MediaAssetType assetType = socialMediaAsset.getAssetType();
            if (assetStatus != null && assetStatus.equals(MediaAssetStatus.APPROVED)
                    && mApprovedMediaAssetType.contains(assetType)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Only a media asset can count as expired here, and a null status counts as not expired.
     */
    private boolean isAssetExpired(SuggestionAssetClassType suggestionAssetClassType, Object suggestionObject) {
        if (suggestionAssetClassType.equals(SuggestionAssetClassType.MEDIA_ASSET)) {
            SocialMediaAsset socialMediaAsset = (SocialMediaAsset) suggestionObject;
            MediaAssetStatus assetStatus = socialMediaAsset.getAssetStatus();
            if (assetStatus != null && assetStatus.equals(MediaAssetStatus.EXPIRED)) {
                return true;
            }
        }
        return false;
    }

    private Boolean isSubscribed(CampaignMobile campaign) {
        return campaign.isSubscribed();
    }

    /**
     * Until this runs, isEditable returns false, so EDIT, PUBLISH, IGNORE and DELETE stay hidden.
     * Storing the queues and refreshing lets them appear.
     */
    public void onSuggestionQueuesFetched(SuggestionQueues suggestionQueues) {
        if (mWorkFragment != null) {
            mWorkFragment.setSuggestionQueues(suggestionQueues);
            updateActionItemsView();
        }
    }

    private void addSuggestionAction(List<SuggestionActionType> actionTypes, SuggestionActionType action, boolean shouldAdd) {
        if (shouldAdd) {
            actionTypes.add(action);
        }
    }

    /**
     * Valid only for an unarchived campaign whose end date is at or after now. For example, an end
     * date of tomorrow is valid and yesterday is not.
     */
    private Boolean isSubscriptionValid(SuggestionAssetClassType suggestionAssetClassType, Object suggestionObject) {
        Boolean isValid = false;
        if (!suggestionAssetClassType.equals(SuggestionAssetClassType.CAMPAIGN)) {
            return false;
        } else {
            Campaign campaign = (Campaign) suggestionObject;
            boolean isArchived = campaign.isArchived();
            Date endDate = campaign.getEndDate();
            if (!isArchived && (endDate.after(new Date()) || endDate.equals(new Date())) ) {
                isValid = true;
            }
        }
        return isValid;
    }

    private final boolean hasPublishingRole() {
        return PermissionUtil.canPublish();
    }

    /**
     * Example: the suggestion is in queues {5, 7}. If the view-only ids include 7, the result is
     * false and mIsViewOnly is set. Otherwise, with editable queues {3, 5} the result is true, and
     * with {3} it is false.
     */
    private Boolean isEditable(Set<Long> suggestionQueueIds) {
        Boolean isEditable;
        if (suggestionQueueIds.isEmpty()) {
            return false;
        } else if (mWorkFragment == null) {
            return false;
        } else {
            SuggestionQueues suggestionQueues = mWorkFragment.getSuggestionQueues();
            if (suggestionQueues == null) {
                isEditable = false;
            } else {
                List<Long> viewOnlyIds = suggestionQueues.getViewOnlyIds();
                // Any overlap with a view-only queue wins over membership in an editable queue.
                if (!CollectionUtils.isEmpty(viewOnlyIds)) {
                    for (Long queueId : viewOnlyIds) {
                        if (suggestionQueueIds.contains(queueId)) {
                            mIsViewOnly = true;
                            return false;
                        }
                    }
                }

                Map<Long, PartnerQueue> editableQueues = suggestionQueues.getQueues();
                // A missing or empty editable-queue map makes every suggestion with at least one
                // queue editable.
                if (Utilities.isEmpty(editableQueues)) {
                    isEditable = true;
                } else {
                    for (PartnerQueue queue : editableQueues.values()) {
                        if (suggestionQueueIds.contains(queue.getId())) {
                            isEditable = true;
                            return isEditable;
                        }
                    }
                    isEditable = false;
                }
            }
        }
        return isEditable;
    }

    @Override
    protected void onActionButtonClicked(Object object) {
        // The cast relies on setupActionItems storing a SuggestionActionType as each button's tag.
        SuggestionActionType suggestionActionType = (SuggestionActionType) object;
        handleSuggestionActionType(suggestionActionType);
    }

    private void handleSuggestionActionType(SuggestionActionType suggestionActionType) {
        switch (suggestionActionType) {
            case IGNORE: {
                handleIgnoredAction();
                break;
            }
            case DELETE: {
                // DELETE does not start a request here; it opens a confirmation dialog, and only
                // onPositiveButtonClicked goes on to handleDeleteAction. The bundle carries the
                // ints that retainValueInSharedMemory returns, not the strings themselves.
                Bundle argsBundle = new Bundle();
                argsBundle.putInt("argDialogTitle", retainValueInSharedMemory(ResourceUtils.stringFromResource(R.string.delete_suggestion_title, getActivity())));
                argsBundle.putInt("argDialogMessage", retainValueInSharedMemory(ResourceUtils.stringFromResource(R.string.delete_suggestion_description, getActivity())));
                argsBundle.putInt("argPositiveButtonTitle", retainValueInSharedMemory(R.string.ok));
                argsBundle.putInt("argNegativeButtonTitle", retainValueInSharedMemory(R.string.cancel));
                FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class, argsBundle, DialogFragmentTag, this);
                break;
            }
            case EDIT: {
                handleEditAction();
                break;
            }
            case PUBLISH: {
                handlePublishAction();
                break;
            }
            case SUBSCRIBE: {
                handleSubscribeAction();
                break;
            }
            case UNSUBSCRIBE: {
                handleUnsubscribeAction();
                break;
            }
        }
    }

    private void handleDeleteAction() {
        // These tag strings must match the ones compared in onStartRequest, onRequestFinished and
        // onRequestFailed, or the request does nothing.
        mWorkFragment.startRequest("SUGGESTION_DELETE_REQUEST_TAG");
    }

    private void handleIgnoredAction() {
        mWorkFragment.startRequest("SUGGESTION_IGNORE_REQUEST_TAG");
    }

    private void handleSubscribeAction() {
        mWorkFragment.startRequest("SUGGESTION_SUBSCRIBE_REQUEST_TAG");
    }

    private void handleUnsubscribeAction() {
        mWorkFragment.startRequest("SUGGESTION_UNSUBSCRIBE_REQUEST_TAG");
    }

    private void handleEditAction() {
        SuggestionActionsCallback callback = getCallback(SuggestionActionsCallback.class);
        if (callback != null) {
            // EDIT is only offered when isEditable returned true, which requires queues already
            // stored in the holder.
            callback.onEditActionClicked(mWorkFragment.getSuggestionQueues());
        }
    }

    private void handlePublishAction() {
        SuggestionActionsCallback callback = getCallback(SuggestionActionsCallback.class);
        if (callback != null) {
            callback.onPublishActionClicked();
        }
    }

    /* Begin WebServiceQueueDataListener impl */

    @Override
    public void onStartRequest(NetworkListener listener, RequestStatus requestStatus) {
        // Quietly does nothing when the holder or its suggestion is missing, so no progress dialog
        // appears.
        if (mWorkFragment == null) {
            return;
        }
        Suggestion suggestion = mWorkFragment.getSuggestion();
        if (suggestion == null) {
            return;
        }
        String suggestionId = suggestion.getId();
        Long suggestedFromUserId = BootstrapUtil.getLoggedInUserId();
        String campaignId = suggestion.getCampaignId();
        String requestTag = requestStatus.getRequestTag();
        // Each matched tag shows its progress dialog and then calls the service. An unmatched tag
        // shows nothing and sends nothing.
        if (requestTag.equals("SUGGESTION_DELETE_REQUEST_TAG")) {
            showProgressDialogFragment(R.string.delete_suggestion);
            new SuggestionServices().deleteSuggestion(suggestionId, listener, listener);
        } else if (requestTag.equals("SUGGESTION_IGNORE_REQUEST_TAG")) {
            showProgressDialogFragment(R.string.ignore_suggestion);
            new SuggestionServices().ignoreSuggestion(suggestionId, listener, listener);
        } else if (requestTag.equals("SUGGESTION_SUBSCRIBE_REQUEST_TAG")) {
            showProgressDialogFragment(R.string.subscribe_suggestion);
            // Subscribing acts on the campaign id and the logged-in user id rather than on the
            // suggestion id.
            new SuggestionServices().subscribeToCampaign(campaignId, suggestedFromUserId, listener, listener);
        } else if (requestTag.equals("SUGGESTION_UNSUBSCRIBE_REQUEST_TAG")) {
            showProgressDialogFragment(R.string.unsubscribe_suggestion);
            new SuggestionServices().unsubscribeFromCampaign(campaignId, suggestedFromUserId, listener, listener);
        }
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        // The progress dialog is dismissed for every tag, matched or not.
        dismissProgressDialogFragment();
        CampaignMobile campaignMobile = getCampaignFromSuggestion();
        String requestTag = requestStatus.getRequestTag();
        SuggestionActionsCallback callback = getCallback(SuggestionActionsCallback.class);
        // Delete and ignore only tell the host to drop the suggestion from its list; without a
        // callback nothing happens.
        if (requestTag.equals("SUGGESTION_DELETE_REQUEST_TAG") && callback != null) {
            callback.onRemoveSuggestionFromList();
        } else if (requestTag.equals("SUGGESTION_IGNORE_REQUEST_TAG") && callback != null) {
            callback.onIgnoreSuggestionFromList();
        } else if (requestTag.equals("SUGGESTION_SUBSCRIBE_REQUEST_TAG")) {
            if (campaignMobile != null) {
                // Flips the flag on the CampaignMobile held inside the retained suggestion, which
                // isSubscribed reads, so the refresh swaps SUBSCRIBE and UNSUBSCRIBE.
                campaignMobile.setSubscribed(true);
                updateActionItemsView();
            }
        } else if (requestTag.equals("SUGGESTION_UNSUBSCRIBE_REQUEST_TAG")) {
            if (campaignMobile != null) {
                campaignMobile.setSubscribed(false);
                updateActionItemsView();
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError networkError, RequestStatus requestStatus) {
        dismissProgressDialogFragment();
        String requestTag = requestStatus.getRequestTag();
        Integer notificationResId = null;
        if (requestTag.equals("SUGGESTION_DELETE_REQUEST_TAG")) {
            notificationResId = R.string.delete_suggestion_failed;
        } else if (requestTag.equals("SUGGESTION_IGNORE_REQUEST_TAG")) {
            notificationResId = R.string.ignore_suggestion_failed;
        } else if (requestTag.equals("SUGGESTION_SUBSCRIBE_REQUEST_TAG")) {
            notificationResId = R.string.subscribe_suggestion_failed;
        }  else if (requestTag.equals("SUGGESTION_UNSUBSCRIBE_REQUEST_TAG")) {
            notificationResId = R.string.unsubscribe_suggestion_failed;
        }
        // An unmatched tag leaves the id null, so no toast is shown.
        if (notificationResId != null) {
            ViewUtils.showErrorInToast(notificationResId, getActivity());
        }
    }

    /**
     * Returns null when the holder, the suggestion or the first asset is missing, or when the
     * asset is not a campaign; get(0) still needs a non-empty asset list.
     */
    private CampaignMobile getCampaignFromSuggestion() {
        CampaignMobile campaignMobile = null;
        if (mWorkFragment != null) {
            Suggestion suggestion = mWorkFragment.getSuggestion();
            if (suggestion != null) {
                SuggestionAssetData suggestionAssetData = suggestion.getSuggestionAssets().get(0);
                if (suggestionAssetData != null) {
                    SuggestionAssetClassType assetClassType = suggestionAssetData.getAssetClass();
                    if (assetClassType.equals(SuggestionAssetClassType.CAMPAIGN)) {
                        campaignMobile = (CampaignMobile) suggestionAssetData.getAssetObject();
                    }
                }
            }
        }
        return campaignMobile;
    }

    /* End WebServiceQueueDataListener impl */

    @Override
    protected List<Class> addCallbackClasses(){
        // Extends the base class list so SuggestionActionsCallback is among the callback classes
        // this fragment uses.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(SuggestionActionsCallback.class);
        return callbackClasses;
    }

    /**
     * Holder for the suggestion and its queues that also runs the tagged web service requests.
     * setupRetainedFragment finds it by tag and adds a new one only when none exists.
     */
    public static class RetainedFragment extends BaseWebServicesQueueFragment {

        private Suggestion mSuggestion;
        private SuggestionQueues mSuggestionQueues;

        public RetainedFragment() {
        }

        public Suggestion getSuggestion() {
            return this.mSuggestion;
        }

        public void setSuggestion(Suggestion Suggestion) {
            this.mSuggestion = Suggestion;
        }

        public SuggestionQueues getSuggestionQueues() {
            return mSuggestionQueues;
        }

        public void setSuggestionQueues(SuggestionQueues suggestionQueues) {
            mSuggestionQueues = suggestionQueues;
        }
    }

}
