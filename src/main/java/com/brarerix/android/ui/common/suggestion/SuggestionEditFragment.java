/*
 * Lets a user edit a suggestion's description and target queues, then create it, save it as a
 * draft, or update it through SuggestionServices. The screen edits a copy of the passed
 * Suggestion. That copy, the loaded queues and the draft and show-in-list flags live on a retained
 * WorkerFragment, so a screen rotation keeps them. Each menu action runs checkValidation, sets the
 * draft choice and starts a tagged request. onStartRequest builds the service call for that tag,
 * and onRequestFinished or onRequestFailed dismiss the progress dialog and report to the host's
 * Callback. A child workflow fragment is attached in onStart and shown or hidden from the editor
 * action bar.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SuggestionServices;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Campaign;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.beans.suggestion.SuggestionData;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.beans.suggestion.SuggestionStatus;
import com.brarerix.android.beans.suggestion.SuggestionUpdate;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.ui.publish.quickpublish.view.EditorActionBar;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionEditFragment extends BaseUIFragment implements EditorActionBar.OnEditorActionBarListener, WebServiceQueueDataListener {
    /**
     * Key looked up with hasRetainedValueForKey in onCreate. The SuggestionData stored under it
     * supplies the suggestion to copy, the NEW or UPDATE mode and the place where the loaded
     * queues are kept.
     */
    public static final String ArgSuggestionData = "argSuggestionData";
    /**
     * These three tags are passed to startRequest and matched in onStartRequest, onRequestFinished
     * and onRequestFailed to pick both the service call and the outcome handling, so each must
     * stay distinct.
     */
    private static final String REQUEST_TAG_NEW_SUGGESTION = "NewSuggestionRequestTag";
    private static final String REQUEST_TAG_UPDATE_SUGGESTION = "UpdateSuggestionRequestTag";
    private static final String REQUEST_TAG_SUGGESTION_QUEUES = "SuggestionQueuesRequestTag";
    /*
    Variables
     */
    private WorkerFragment mRetainedFragment;        // this has to persist between screen rotations, so it is on a fragment which retains state across rotations
    private TextView mSuggestedToTitle;
    private TextView mSuggestedToSubtitle;
    private EditText mSuggestionDescription;
    private FrameLayout mSuggestionFrame;
    private EditorActionBar mEditorActionBar;
    private View mWorkflowContainerView;
    /**
     * Child fragment found or created in createOrAttachWorkflowFragment under
     * "suggestionWorkFlowFragmentTag". Its container view is toggled by
     * onWorkflowActionButtonClicked.
     */
    private SuggestionEditWorkflowFragment mWorkflowFragment;

    public SuggestionEditFragment() {
        super();
    }

    /**
     * State that has to survive screen rotations is kept in a retained WorkerFragment,
     * which is looked up by tag or created here, and the values are read back from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The tag must match the one used in the add below. Otherwise each onCreate would add a
        // fresh worker and lose the retained suggestion, queues and flags.
        mRetainedFragment = (WorkerFragment)fm.findFragmentByTag("suggestionDetailRetainedNonUIFragmentEditFragment");

        // create retained fragment and set it up
        if (mRetainedFragment == null) {
            mRetainedFragment = new WorkerFragment();
            fm.beginTransaction().add(mRetainedFragment, "suggestionDetailRetainedNonUIFragmentEditFragment").commit();
        }
        // Set on every onCreate, including after a rotation, so the retained worker points its
        // request callbacks at this instance rather than the destroyed one.
        mRetainedFragment.setRequestCallback(this);

        SuggestionData suggestionData = null;
        // The SuggestionData is stored only when it is found. The worker's queue, mode and
        // original-suggestion getters all read through it, so they depend on this step.
        if (hasRetainedValueForKey(ArgSuggestionData)) {
            suggestionData = (SuggestionData) getReatinedValue(ArgSuggestionData);
            mRetainedFragment.setSuggestionData(suggestionData);
        }

        // A suggestion already on the worker means this is a re-creation, so the user's unsaved
        // edits are kept rather than replaced by a fresh copy of the original.
        if (mRetainedFragment.getSuggestion()== null && suggestionData != null) {
            // work on a copy of the passed suggestion
            Suggestion suggestion = new Suggestion();
            convertSuggestion(suggestionData.getSuggestion(), suggestion);
            mRetainedFragment.setSuggestion(suggestion);
        }

        // Queues are held on the SuggestionData and fetched only when absent. A failed fetch
        // stores null, so a later onCreate asks for them again.
        if(mRetainedFragment.getSuggestionQueues() == null) {
            mRetainedFragment.startRequest(REQUEST_TAG_SUGGESTION_QUEUES);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.suggestion_edit_view, container, false);
        ViewGroup suggestedToViewGroup = (ViewGroup)rootView.findViewById(R.id.suggested_to);
        suggestedToViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSuggestedToClicked();
            }
        });
        mSuggestedToTitle = (TextView) suggestedToViewGroup.findViewById(R.id.list_item_title);
        mSuggestedToSubtitle = (TextView) suggestedToViewGroup.findViewById(R.id.list_item_subtitle);
        mSuggestionDescription = (EditText) rootView.findViewById(R.id.suggestion_description);
        mSuggestionDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Done key only hides the keyboard. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtils.hideKeyboardFromView(getActivity(), mSuggestionDescription);
                }
                return false;
            }
        });
        mSuggestionDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is written straight into the worker's suggestion, so the text survives
                // rotation and is what both the new and update requests send. Nothing is saved
                // until a menu action is taken.
                Suggestion suggestion = getSuggestion();
                suggestion.setDescription(editable.toString());
            }

        });
        mSuggestionFrame = (FrameLayout) rootView.findViewById(R.id.suggestion_frame);
        mEditorActionBar = (EditorActionBar) rootView.findViewById(R.id.editor_action_bar);
        mEditorActionBar.setOnEditorActionBarListener(this);
        mWorkflowContainerView = rootView.findViewById(R.id.suggestion_workflow_frame);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuggestedToTitle.setText(R.string.suggest_to);
        // getSuggestionQueueName returns null until the queues have loaded. onRequestFinished sets
        // this subtitle again once they arrive.
        mSuggestedToSubtitle.setText(getSuggestionQueueName());

        // set description in editText
        String description = mRetainedFragment.getSuggestion().getDescription();
        // An empty or missing description shows the hint. Otherwise the text is restored and the
        // cursor goes to its end, so "Hello" puts the selection at 5.
        if (TextUtils.isEmpty(description)) {
            mSuggestionDescription.setHint(R.string.edit_suggestion_description);
        } else {
            mSuggestionDescription.setText(description);
            mSuggestionDescription.setSelection(description.length());
        }

        addViewInFrame();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.suggestion_edit_menu, menu);
        MenuItem doneItem = menu.findItem(R.id.menu_done);

        // The Done title follows the mode. NEW shows "suggest". UPDATE shows "suggest" while the
        // status is DRAFT, because the suggestion has not gone out yet, and "update" for any other
        // status. The UPDATE branch expects a non-null status.
        if (mRetainedFragment != null) {
            SuggestionData.SuggestionMode suggestionMode = mRetainedFragment.getSuggestionMode();
            switch (suggestionMode) {
                case NEW:
                    doneItem.setTitle(ResourceUtils.stringFromResource(R.string.suggest));
                    break;
                case UPDATE:
                    SuggestionStatus suggestionStatus = mRetainedFragment.getSuggestion().getSuggestionStatus();
                    if (suggestionStatus.equals(SuggestionStatus.DRAFT)) {
                        doneItem.setTitle(ResourceUtils.stringFromResource(R.string.suggest));
                    } else {
                        doneItem.setTitle(ResourceUtils.stringFromResource(R.string.update));
                    }
                    break;
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Validation runs before the item id is checked, so an invalid suggestion shows its toast
        // whichever item was tapped. True is always returned, so the event counts as handled even
        // when nothing is sent.
        boolean isValid = checkValidation();
        if (isValid)
            switch (item.getItemId()) {
                case R.id.menu_done:
                    onActionBarDoneButtonClicked();
                    break;
                case R.id.menu_save:
                    onActionBarSaveButtonClicked();
                    break;
            }
        return true;
    }

    /**
     * The Save item keeps the suggestion as a draft. NEW mode creates it with DRAFT status, and
     * UPDATE mode asks the update request to move it to DRAFT.
     */
    private void onActionBarSaveButtonClicked() {
        SuggestionData.SuggestionMode suggestionMode = mRetainedFragment.getSuggestionMode();
        switch (suggestionMode) {
            case NEW:
                onSendNewSuggestionAsDraftClicked();
                break;
            case UPDATE:
                onSaveSuggestionAsDraftClicked();
                break;
        }
    }

    /**
     * The Done item sends the suggestion for real: it creates one in NEW mode or updates the
     * existing one in UPDATE mode.
     */
    private void onActionBarDoneButtonClicked() {
        SuggestionData.SuggestionMode suggestionMode = mRetainedFragment.getSuggestionMode();
        switch (suggestionMode) {
            case NEW:
                onSendNewSuggestionClicked();
                break;
            case UPDATE:
                onUpdateSuggestionClicked();
                break;
        }
    }

    /**
     * For a new suggestion, the draft choice travels as the DRAFT status on the suggestion itself,
     * which the new-request path reads. The worker's draft flag is cleared, because only the
     * update path uses it.
     */
    private void onSendNewSuggestionAsDraftClicked() {
        Suggestion suggestion = getSuggestion();
        suggestion.setSuggestionStatus(SuggestionStatus.DRAFT);
        mRetainedFragment.setSaveSuggestionAsDraft(false);
        mRetainedFragment.startRequest(REQUEST_TAG_NEW_SUGGESTION);
    }


    private void onSendNewSuggestionClicked() {
        mRetainedFragment.setSaveSuggestionAsDraft(false);
        mRetainedFragment.startRequest(REQUEST_TAG_NEW_SUGGESTION);
    }

    /**
     * For an existing suggestion, the worker's flag carries the draft choice.
     * fillInformationInSuggestionUpdateDTO turns it into a status change, and the finish and
     * failure handlers read it to pick the callback and the message.
     */
    private void onSaveSuggestionAsDraftClicked() {
        mRetainedFragment.setSaveSuggestionAsDraft(true);
        mRetainedFragment.startRequest(REQUEST_TAG_UPDATE_SUGGESTION);
    }

    private void onUpdateSuggestionClicked() {
        mRetainedFragment.setSaveSuggestionAsDraft(false);
        mRetainedFragment.startRequest(REQUEST_TAG_UPDATE_SUGGESTION);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. First at least one
     * queue is needed, then a campaign id. If any of the three times is null, the ordering checks
     * are skipped and the result is valid. Otherwise the times must satisfy available <= publish
     * <= expiry. For example, available 100, publish 200, expiry 150 fails because publish is
     * later than expiry.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        Suggestion suggestion = getSuggestion();
        Long expiryTime = suggestion.getExpiryTime();
        Long publishTime = suggestion.getSuggestedPublishTime();
        Long availableTime = suggestion.getAvailableTime();
        String campaignId = suggestion.getCampaignId();
        Set<Long> suggestionQueueIds = suggestion.getSuggestionQueueIds();

        if (CollectionUtils.isEmpty(suggestionQueueIds)) {
            ViewUtils.showErrorInToast(R.string.error_select_atleast_one_suggestion_queue, getActivity());
        } else if (TextUtils.isEmpty(campaignId)) {
            ViewUtils.showErrorInToast(R.string.error_select_campaign, getActivity());
        } else if (expiryTime == null || publishTime == null || availableTime == null) {
            isValid = true;
        } else if (publishTime > expiryTime) {
            ViewUtils.showErrorInToast(R.string.publish_time_greater_than_expiry_time, getActivity());
        } else if (publishTime < availableTime) {
            ViewUtils.showErrorInToast(R.string.publish_time_lesser_than_available_time, getActivity());
        } else if (expiryTime < availableTime) {
            ViewUtils.showErrorInToast(R.string.expiry_time_lesser_then_available_time, getActivity());
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The workflow fragment is created or re-attached each time the screen starts, so it is in
        // place before any visibility toggle.
        createOrAttachWorkflowFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        detachWorkflowFragment();
    }

    private void createOrAttachWorkflowFragment() {
        FragmentManager fm = getFragmentManager();
        // The workflow fragment is looked up in the same fragment manager by its tag. A hit means
        // it survived a rotation or an earlier start, and it is not recreated.
        mWorkflowFragment = (SuggestionEditWorkflowFragment) fm.findFragmentByTag("suggestionWorkFlowFragmentTag");

        if (mWorkflowFragment == null) {
            mWorkflowFragment = new SuggestionEditWorkflowFragment();

            Bundle args = new Bundle();
            // The suggestion reaches the workflow fragment as an int handle from
            // getSharedMemory().setObject, not as Bundle data. Both screens therefore work on the
            // same worker suggestion object.
            args.putInt("argSuggestion:workflow:edit", getSharedMemory().setObject(getSuggestion()));
            mWorkflowFragment.setArguments(args);

            // add workflow fragment
            fm.beginTransaction().add(R.id.suggestion_workflow_frame, mWorkflowFragment, "suggestionWorkFlowFragmentTag").commit();
        } else {
            // re-attach workflow fragment
            if(!mWorkflowFragment.isDetached()) {
                // Detaching and then attaching an attached fragment tears down and rebuilds its
                // view for the new host view. One that is already detached is only attached.
                fm.beginTransaction().detach(mWorkflowFragment).commit();
            }
            fm.beginTransaction().attach(mWorkflowFragment).commit();
        }
    }


    private void detachWorkflowFragment() {
        FragmentManager fm = getFragmentManager();
        if (mWorkflowFragment != null) {
            fm.beginTransaction().detach(mWorkflowFragment);
        }
    }

    /**
     * Entry point for the host after the user picks queues. The ids go onto the edited suggestion.
     * The subtitle is refreshed only once onCreateView has set the field, so a call before the
     * view exists just stores the ids.
     */
    public void setSelectedSuggestionIds(Set<Long> selectedSuggestionIds) {
        Suggestion suggestion = getSuggestion();
        suggestion.setSuggestionQueueIds(selectedSuggestionIds);

        if(mSuggestedToSubtitle != null) {
            mSuggestedToSubtitle.setText(getSuggestionQueueName());
        }
    }

    private void onSuggestedToClicked() {
        ViewUtils.hideKeyboardFromView(getActivity(), mSuggestionDescription);
        SuggestionQueues suggestionQueues = mRetainedFragment.getSuggestionQueues();
        Map<Long, PartnerQueue> allSuggestionQueueIds;

        // With no loaded queues the map stays empty, which leads to the "no option" toast below.
        if(suggestionQueues == null) {
            allSuggestionQueueIds = new HashMap<>();
        } else {
            // A copy of the queue map is taken so that removing view-only ids leaves the loaded
            // SuggestionQueues untouched. For example, queues {1,2,3} with view-only [2] offer
            // {1,3}.
            allSuggestionQueueIds = new HashMap<>(suggestionQueues.getQueues());
            List<Long> viewOnlyIds = suggestionQueues.getViewOnlyIds();

            for(Long viewOnlyId : viewOnlyIds) {
                if(allSuggestionQueueIds.containsKey(viewOnlyId)) {
                    allSuggestionQueueIds.remove(viewOnlyId);
                }
            }
        }

        Set<Long> suggestionQueueIds = getSuggestion().getSuggestionQueueIds();

        if(MapUtils.isEmpty(allSuggestionQueueIds)) {
            Toast.makeText(getContext(), R.string.error_no_suggestion_option, Toast.LENGTH_SHORT).show();
        } else {
            // The host receives both the selectable queues and the ids currently chosen, and later
            // reports its choice back through setSelectedSuggestionIds.
            Callback callback = getCallback(Callback.class);
            if (callback != null) {
                callback.onSuggestedToClicked(allSuggestionQueueIds, suggestionQueueIds);
            }
        }
    }

    /**
     * Only the first asset is rendered. Its asset class picks the ListMessageItemHelper builder,
     * and MEDIA_ASSET goes further by the asset's SAM type. A missing class, object or type, or an
     * unmatched case, leaves the frame empty. The cast in each branch assumes the object matches
     * its class tag.
     */
    private void addViewInFrame() {
        Suggestion suggestion = getSuggestion();
        if (suggestion != null) {
            List<SuggestionAssetData> suggestionAssets = mRetainedFragment.getSuggestion().getSuggestionAssets();
            if (!CollectionUtils.isEmpty(suggestionAssets)) {
                SuggestionAssetData suggestionAssetData = suggestionAssets.get(0);
                SuggestionAssetClassType assetClass = suggestionAssetData.getAssetClass();
                Object assetObject = suggestionAssetData.getAssetObject();

                if (assetClass != null && assetObject != null) {
                    TableItem item = null;

                    switch (assetClass) {
                        case CAMPAIGN:
                            item = ListMessageItemHelper.getCampaignSuggestionItem((Campaign) assetObject);
                            break;
                        case POST:
                            item = ListMessageItemHelper.getPostSuggestionItem((Post) assetObject);
                            break;
                        case MEDIA_ASSET:
                            SocialMediaAsset socialMediaAsset = ((SocialMediaAsset) assetObject);
                            SocialMediaAsset.SAMAssetType samAssetType = socialMediaAsset.getSamAssetType();

                            if (samAssetType != null) {
                                switch (samAssetType) {
                                    case POST_ASSET:
                                        item = ListMessageItemHelper.getSuggestionMediaPostTypeInternalItem(socialMediaAsset);
                                        break;
                                    case DIGITAL_ASSET:
                                    case LINK_ASSET:
                                        item = ListMessageItemHelper.getSuggestionMediaInternalItem(socialMediaAsset);
                                        break;
                                    case TEXT_ASSET:
                                        item = ListMessageItemHelper.getSuggestionMediaTextInternalItem(socialMediaAsset);
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    if (item != null) {
                        // The row is built for position 0 with no recycled view and parented to
                        // the frame, then added as the frame's content.
                        View view = item.getView(0, null, mSuggestionFrame, getActivity());
                        mSuggestionFrame.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Copies fourteen fields by passing each getter's value to the matching setter. It is used
     * three ways: to make the working copy in onCreate, to build the request body for a new
     * suggestion, and to write saved edits back into the original after a successful update.
     */
    private void convertSuggestion(Suggestion fromSuggestion, Suggestion toSuggestion) {
        toSuggestion.setSuggestionQueueIds(fromSuggestion.getSuggestionQueueIds());
        toSuggestion.setId(fromSuggestion.getId());
        toSuggestion.setCampaignId(fromSuggestion.getCampaignId());
        toSuggestion.setExpiryTime(fromSuggestion.getExpiryTime());
        toSuggestion.setAvailableTime(fromSuggestion.getAvailableTime());
        toSuggestion.setSuggestedPublishTime(fromSuggestion.getSuggestedPublishTime());
        toSuggestion.setSuggestionLevel(fromSuggestion.getSuggestionLevel());
        toSuggestion.setSuggestionStatus(fromSuggestion.getSuggestionStatus());
        toSuggestion.setDescription(fromSuggestion.getDescription());
        toSuggestion.setSuggestedText(fromSuggestion.getSuggestedText());
        toSuggestion.setSuggestionAssets(fromSuggestion.getSuggestionAssets());
        toSuggestion.setTags(fromSuggestion.getTags());
        toSuggestion.setPartnerCustomProperties(fromSuggestion.getPartnerCustomProperties());
        toSuggestion.setClientCustomProperties(fromSuggestion.getClientCustomProperties());
    }

    /**
     * Builds the subtitle from the names of the chosen queues, joined with ",". It returns null
     * when the queues are not loaded, no id is chosen or the map is empty. Ids missing from the
     * map and blank names are skipped. For example, ids {1,2,3} with 1 named "A", 2 named "" and 3
     * absent give "A".
     */
    private String getSuggestionQueueName() {
        String queueName = null;

        Suggestion suggestion = getSuggestion();
        SuggestionQueues suggestionQueues = mRetainedFragment.getSuggestionQueues();


        if(suggestionQueues != null && suggestion != null) {
            Set<Long> suggestionQueueIds = suggestion.getSuggestionQueueIds();
            Map<Long, PartnerQueue> suggestionQueueIdVsPartnerQueues = suggestionQueues.getQueues();

            if(!CollectionUtils.isEmpty(suggestionQueueIds) && !MapUtils.isEmpty(suggestionQueueIdVsPartnerQueues)) {
                List<String> suggestionQueueNames = new ArrayList<>();
                for(Long suggestionQueueId : suggestionQueueIds) {
                    PartnerQueue partnerQueue = suggestionQueueIdVsPartnerQueues.get(suggestionQueueId);
                    if(partnerQueue != null) {
                        String partnerQueueName = partnerQueue.getName();
                        if(!TextUtils.isEmpty(partnerQueueName)) {
                            suggestionQueueNames.add(partnerQueue.getName());
                        }
                    }
                }

                queueName = TextUtils.delimiterSeparatedString(suggestionQueueNames, ",");
            }
        }

        return queueName;
    }

    /**
     * Returns a list of all the classes whose objects would eventually be used to handle callbacks.
     *
     * @return List of callback classes.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callback to the base class's list so that getCallback(Callback.class) can resolve
        // the host that handles the completion and queue-picker events.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    @Override
    public void onStartRequest(NetworkListener listener, RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();

        // New suggestion: the dialog text depends on the status. DRAFT, set by the Save item, says
        // saving, and anything else says creating.
        if (requestTag.equals(REQUEST_TAG_NEW_SUGGESTION)) {
            showProgressDialogFragment(R.string.save_suggestion);
            Suggestion suggestion = getSuggestion();

            if(suggestion.getSuggestionStatus() == SuggestionStatus.DRAFT) {
                showProgressDialogFragment(R.string.save_suggestion);
            } else {
                showProgressDialogFragment(R.string.creating_suggestion);
            }

            // The request body is built on a separate Suggestion, so the available time set here
            // is not written into the edited suggestion by this step.
            Suggestion reqSuggestion = new Suggestion();
            convertSuggestion(suggestion, reqSuggestion);
            // Any stored available time is replaced with the device's current time in milliseconds
            // at the moment of sending.
            reqSuggestion.setAvailableTime(new Date().getTime());
            List<SuggestionAssetData> suggestionAssetList = reqSuggestion.getSuggestionAssets();
            // The request expects at least one asset, since get(0) is used. The asset object used
            // to draw the preview row is set to null on the request's asset entry before the call.
            SuggestionAssetData suggestionAsset = suggestionAssetList.get(0);
            suggestionAsset.setAssetObject(null);

            SuggestionServices suggestionServices = new SuggestionServices();
            suggestionServices.saveSuggestion(reqSuggestion, listener, listener);
        } else if (requestTag.equals(REQUEST_TAG_UPDATE_SUGGESTION)) {
            // The dialog text depends on the draft flag set by the Save or Done handler. Unboxing
            // relies on the worker's FALSE default.
            Boolean saveAsDraft = mRetainedFragment.shouldSaveSuggestionAsDraft();

            if(saveAsDraft) {
                showProgressDialogFragment(R.string.save_suggestion);
            } else {
                showProgressDialogFragment(R.string.updating_suggestion);
            }

            SuggestionUpdate suggestionUpdate = new SuggestionUpdate();
            Suggestion suggestion = mRetainedFragment.getSuggestion();
            // The worker's suggestion is copied field by field into a SuggestionUpdate, including
            // any status change. The id comes from the same suggestion.
            fillInformationInSuggestionUpdateDTO(suggestionUpdate, suggestion, saveAsDraft);

            SuggestionServices suggestionServices = new SuggestionServices();
            suggestionServices.updateSuggestion(suggestion.getId(), suggestionUpdate, listener, listener);
        } else if(requestTag.equals(REQUEST_TAG_SUGGESTION_QUEUES)) {
            // Queue fetch: the result arrives in onRequestFinished, which stores it on the
            // SuggestionData.
            showProgressDialogFragment(R.string.default_loading_text);
            SuggestionServices suggestionServices = new SuggestionServices();
            suggestionServices.getSuggestionQueues(Boolean.TRUE, listener, listener);
        }

    }

    /**
     * Status changes are decided from the DRAFT status and the worker's draft flag. A DRAFT status
     * with the flag off is sent as QUEUED. A non-DRAFT status with the flag on is sent as DRAFT.
     * Both changes move the item between lists, so showInList becomes TRUE. Any other combination
     * keeps the status and leaves showInList FALSE.
     */
    private void fillInformationInSuggestionUpdateDTO(SuggestionUpdate suggestionUpdate, Suggestion suggestion, Boolean saveSuggestionAsDraft) {
        suggestionUpdate.setSuggestionQueueIds(suggestion.getSuggestionQueueIds());
        suggestionUpdate.setId(suggestion.getId());
        suggestionUpdate.setCampaignId(suggestion.getCampaignId());
        suggestionUpdate.setExpiryTime(suggestion.getExpiryTime());
        suggestionUpdate.setAvailableTime(suggestion.getAvailableTime());
        suggestionUpdate.setSuggestedPublishTime(suggestion.getSuggestedPublishTime());
        suggestionUpdate.setSuggestionLevel(suggestion.getSuggestionLevel());
        suggestionUpdate.setSuggestionStatus(suggestion.getSuggestionStatus());
        suggestionUpdate.setDescription(suggestion.getDescription());
        suggestionUpdate.setSuggestedText(suggestion.getSuggestedText());
        suggestionUpdate.setTags(suggestion.getTags());
        suggestionUpdate.setPartnerCustomProperties(suggestion.getPartnerCustomProperties());
        suggestionUpdate.setClientCustomProperties(suggestion.getClientCustomProperties());

        Boolean shouldShowInList = Boolean.FALSE;
        Boolean shouldSaveSuggestionAsDraft = mRetainedFragment.shouldSaveSuggestionAsDraft();
        boolean isDraft = suggestion.getSuggestionStatus().equals(SuggestionStatus.DRAFT);
        if(isDraft && !shouldSaveSuggestionAsDraft) {
            shouldShowInList = Boolean.TRUE;
            suggestionUpdate.setSuggestionStatus(SuggestionStatus.QUEUED);
        } else if(!isDraft && shouldSaveSuggestionAsDraft) {
            shouldShowInList = Boolean.TRUE;
            suggestionUpdate.setSuggestionStatus(SuggestionStatus.DRAFT);
        }

        // Stored on the worker so that onRequestFinished can tell the host whether the item moved
        // between lists, even after a rotation.
        mRetainedFragment.setShowInList(shouldShowInList);
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        // The dialog is dismissed first for every tag, including the queue fetch, which also shows
        // one.
        dismissProgressDialogFragment();
        String requestTag = requestStatus.getRequestTag();
        if (requestTag.equals(REQUEST_TAG_NEW_SUGGESTION)) {
            Callback callback = getCallback(Callback.class);
            if (callback != null) {
                callback.onNewSuggestionSaved();
            }
        } else if (requestTag.equals(REQUEST_TAG_UPDATE_SUGGESTION)) {
            // After a successful update, the edited values are copied into the suggestion held by
            // SuggestionData. Whoever holds that object then sees the saved state.
            convertSuggestion(mRetainedFragment.getSuggestion(), mRetainedFragment.getOriginalSuggestion());
            Boolean shouldShowInList = mRetainedFragment.shouldShowInList();
            Boolean shouldSaveSuggestionAsDraft = mRetainedFragment.shouldSaveSuggestionAsDraft();
            Callback callback = getCallback(Callback.class);
            if (callback != null) {
                // A draft save and a normal update report through different callbacks. Both pass
                // the showInList decision from fillInformationInSuggestionUpdateDTO.
                if (shouldSaveSuggestionAsDraft) {
                    callback.onSavingSuggestionAsDraft(shouldShowInList);
                } else {
                    callback.onFinishedEditing(shouldShowInList);
                }
            }
        } else if(requestTag.equals(REQUEST_TAG_SUGGESTION_QUEUES)) {
            SuggestionQueues suggestionQueues = (SuggestionQueues) requestStatus.getData();
            // Queues are stored on the SuggestionData, so they survive rotation and are not
            // fetched again. The subtitle is then rebuilt from the chosen ids.
            mRetainedFragment.setSuggestionQueues(suggestionQueues);
            mSuggestedToSubtitle.setText(getSuggestionQueueName());
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        dismissProgressDialogFragment();

        String requestTag = requestStatus.getRequestTag();

        if (requestTag.equals(REQUEST_TAG_NEW_SUGGESTION)) {
            ViewUtils.showErrorInToast(R.string.saving_suggestion_failed, getActivity());
        } else if (requestTag.equals(REQUEST_TAG_UPDATE_SUGGESTION)) {
            // The failure message follows the same draft flag as the request that failed. The
            // edited suggestion is left as it was, so the user can retry.
            Boolean shouldSaveSuggestionAsDraft = mRetainedFragment.shouldSaveSuggestionAsDraft();
            if (shouldSaveSuggestionAsDraft) {
                ViewUtils.showErrorInToast(R.string.saving_suggestion_failed, getActivity());
            } else {
                ViewUtils.showErrorInToast(R.string.updating_suggestion_failed, getActivity());
            }
        } else if(requestTag.equals(REQUEST_TAG_SUGGESTION_QUEUES)) {
           // A failed fetch stores null. The picker then shows the "no option" toast, and the next
           // onCreate fetches the queues again.
           mRetainedFragment.setSuggestionQueues(null);
        }
    }

    @Override
    public void onWorkflowActionButtonClicked() {
        // Toggles the workflow panel. The visibility is kept on the worker so it persists across
        // rotation. The action bar's button state is the inverse of the panel's visibility. Focus
        // moves into the panel when it opens.
        Boolean workflowFragmentVisible = mRetainedFragment.isWorkflowFragmentVisible();
        if (workflowFragmentVisible) {
            mRetainedFragment.setWokFlowFragmentVisibility(false);
            mWorkflowContainerView.setVisibility(View.GONE);
            mEditorActionBar.updateActionButtonState(true);
        } else {
            mRetainedFragment.setWokFlowFragmentVisibility(true);
            mWorkflowContainerView.setVisibility(View.VISIBLE);
            mEditorActionBar.updateActionButtonState(false);
            mWorkflowContainerView.requestFocus();
        }
    }

    /**
     * Publishing, additional-info and overflow actions from the shared editor action bar have no
     * effect on this screen.
     */
    @Override
    public void onPublishActionClicked(PublishingActionType actionType) {
    }

    @Override
    public void onAdditionalInfoButtonClicked(Object userInfo) {

    }

    @Override
    public void onOverflowButtonClicked(Map<PublishingActionType, ActionButtonState> overflowActions) {

    }

    /**
     * All reads and writes of the edited suggestion go through the worker, so there is a single
     * copy shared by the view, the requests and the workflow fragment.
     */
    private Suggestion getSuggestion() {
        return mRetainedFragment.getSuggestion();
    }


    /**
     * Implemented by the host and resolved through getCallback. showInList is TRUE when the update
     * changed the status between DRAFT and QUEUED.
     */
    public interface Callback {
        void onNewSuggestionSaved();

        void onFinishedEditing(boolean showInList);

        void onSavingSuggestionAsDraft(boolean showInList);

        void onSuggestedToClicked(Map<Long, PartnerQueue> supportedQueues, Set<Long> mSelectedQueues);
    }


    /**
     * Holds the screen's state. The suggestion, SuggestionData and flags sit on a fragment that is
     * added with a tag and reused across rotations. The queue, mode and original-suggestion
     * accessors read through mSuggestionData, so setSuggestionData must be called before them.
     */
    public static class WorkerFragment extends BaseWebServicesQueueFragment {
        private Suggestion mSuggestion;
        private SuggestionData mSuggestionData;
        /**
         * The Boolean flags start as FALSE, so the unboxing in the outer fragment's if tests does
         * not meet null unless a caller stores null.
         */
        private Boolean mIsWorkflowFragmentVisible = Boolean.FALSE;
        private Boolean mSaveSuggestionAsDraft = Boolean.FALSE;
        private Boolean mShowInList = Boolean.FALSE;

        public WorkerFragment() {
            super();
        }


        public SuggestionData getSuggestionData() {
            return mSuggestionData;
        }

        public void setSuggestionData(SuggestionData suggestionData) {
            this.mSuggestionData = suggestionData;
        }

        public Suggestion getSuggestion() {
            return mSuggestion;
        }

        public void setSuggestion(Suggestion suggestion) {
            mSuggestion = suggestion;
        }

        public SuggestionQueues getSuggestionQueues() {
            return mSuggestionData.getSuggestionQueues();
        }

        public void setSuggestionQueues(SuggestionQueues suggestionQueues) {
            mSuggestionData.setSuggestionQueues(suggestionQueues);
        }

        public SuggestionData.SuggestionMode getSuggestionMode() {
            return mSuggestionData.getSuggestionMode();
        }

        public Suggestion getOriginalSuggestion() {
            return mSuggestionData.getSuggestion();
        }

        public Boolean isWorkflowFragmentVisible() {
            return mIsWorkflowFragmentVisible;
        }

        public void setWokFlowFragmentVisibility(Boolean showWorkflowFragment) {
            mIsWorkflowFragmentVisible = showWorkflowFragment;
        }

        public Boolean shouldSaveSuggestionAsDraft() {
            return mSaveSuggestionAsDraft;
        }

        public void setSaveSuggestionAsDraft(Boolean saveSuggestionAsDraft) {
            this.mSaveSuggestionAsDraft = saveSuggestionAsDraft;
        }

        public Boolean shouldShowInList() {
            return mShowInList;
        }

        public void setShowInList(Boolean showInList) {
            this.mShowInList = showInList;
        }
    }
}
