/*
 * Runs the quick-publish screen: a retained non-UI fragment holds the publishing mode, message
 * type and PublishingData, and onCreatePane fills it from shared-memory intent extras before
 * building a PublishFragment. Editor, workflow and account callbacks are forwarded to the
 * publishing fragment or to PublishingHelper, with an analytics action sent first where noted.
 * Channel-specific editor screens are started with their arguments passed as shared-memory ids.
 * Results from launched screens come back through onActivityResult, which routes them by request
 * code. The screen ends through onPublishingActionHandled, which sets the activity result before
 * finishing.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingAccountSelectionActivity;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.PublishingWorkflowListFragment;
import com.brarerix.android.ui.publish.SelectedAccountsHorizontalListFragment;
import com.brarerix.android.ui.publish.listeners.OnPublishingActionListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.flickr.FlickrAdditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareSpecialActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareTipLinkActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareUpdateActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareVenueActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.instagram.InstagramUserActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.linkedingroup.LinkedInGroupAdditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.tumblr.TumblrAdditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.wordpress.WordpressAditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.youtube.YoutubeAdditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishActivity extends SinglePaneActivity implements AbstractBasePublishFragment.Callbacks, PublishingWorkflowListFragment.WorkflowItemViewClickListener, SelectedAccountsHorizontalListFragment.Callbacks, AbstractBaseEditorFragment.Callbacks, ConfirmationDialogFragment.Callbacks, DateTimePickerDialogFragment.Callbacks {
    /*
     * SharedMemIds
     */

    public static final String PublishingModeSharedMemId = "SMID:argPublishingMode:Publish:Activity";
    /**
     * Intent extra key for a shared-memory Long message type; when absent the retained fragment
     * gets MessageConstants.UPDATE_TYPE_CODE.
     */
    public static final String MessageTypeSharedMemId = "SMID:argMessageType:Publish:Activity";
    /**
     * Cached reference that getRetainedFragment and setupRetainedFragment reassign on every call,
     * so it can be null only before the first of those calls.
     */
    protected RetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return com.brarerix.android.ui.analytics.module.Module.PUBLISHING;
    }

    @Override
    protected Fragment onCreatePane() {
        // Goes through getRetainedFragment, which finds or creates the retained fragment and runs
        // configureRetainedFragment, before the explicit lookup below.
        setupRetainedFragment();
        FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // Defaults are applied only when no retained fragment is found under this class's tag:
        // mode NEW and the update message type, each replaced by the matching intent extra when
        // one is present.
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();

            PublishingMode publishingMode = PublishingMode.NEW;

            if (intentHasExtra(PublishingModeSharedMemId)) {
                publishingMode = (PublishingMode) getSharedMemObjectFromIntent(PublishingModeSharedMemId);
            }

            mRetainedFragment.setPublishingMode(publishingMode);

            // longValue boxes the constant as a Long so it matches the type read from the
            // MessageTypeSharedMemId extra.
            Long messageType = MessageConstants.UPDATE_TYPE_CODE.longValue();

            if (intentHasExtra(MessageTypeSharedMemId)) {
                messageType = (Long) getSharedMemObjectFromIntent(MessageTypeSharedMemId);
            }

            mRetainedFragment.setMessageType(messageType);

            configureRetainedFragment();
        }
        // The title is the new-message string whatever publishing mode was passed in.
        setActivityTitle(R.string.new_message);
        // Must run after the retained fragment is set, because createPublishingFragment reads its
        // publishing mode.
        return createPublishingFragment();
    }

    /**
     * Callback to configure the {@link RetainedFragment}. By the time this
     * method is called, the {@link RetainedFragment} is already added to this
     * activity. Use this method to perform your own configuration on the
     * retained fragment such as adding listeners etc.
     */
    protected void configureRetainedFragment() {
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Opens the account selection screen for a result; the chosen accounts come back to the
     * account selection branch of onActivityResult.
     */
    @Override
    public void onAddButtonClicked(SelectedAccountsHorizontalListFragment fragment) {
        Intent intent = new Intent(this, PublishingAccountSelectionActivity.class);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_ACCOUNT_SELECTION_LIST);
    }

    /**
     * Sets the enabled flag of all the actions present in the map for the
     * {@link android.support.v4.view.ActionProvider ActionProviders} implemented by each action present in the map.
     * <br>
     * <br>
     * <b>NOTE</b>: The main purpose of this method is to decouple the logic of enabling/disabling
     * {@link android.support.v4.view.ActionProvider ActionProviders} to the {@link AbstractBasePublishFragment}
     * rather than this Activity.
     *
     * @param publishingActionsVsEnabled A map of all the {@link PublishingActionType}
     *                                   present on the screen.
     */
    @Override
    public void updateMessageActions(Map<PublishingActionType, ActionButtonState> publishingActionsVsEnabled) {
        getPublishingFragment().onAddMessageActions(publishingActionsVsEnabled);
    }

    /**
     * Callback to indicate that editor tabs are in the foreground. This callback
     * is required to handle the case where the editor actionbar visibility needs to reflect a
     * separate state than the action bar shown in the activity.
     */
    @Override
    public void onEditorActive() {
        getPublishingFragment().onEditorActive();
    }

    /**
     * See {@link #onEditorActive()} for details
     */
    @Override
    public void setEditorActionBarVisibility(boolean isVisible) {
        getPublishingFragment().setActionBarVisibility(isVisible);
    }

    /**
     * Sets the visibility of the addition info button in the action bar.
     *
     * @param channelType       The "active" channelType.
     * @param additionalInfoTag Additional info about the source of the callback.
     * @param isVisible         The flag to show/hide.
     */
    @Override
    public void setAdditionalInfoButtonVisibility(ChannelType channelType, Object additionalInfoTag, boolean isVisible) {
        getPublishingFragment().setAdditionInfoButtonVisibility(channelType, additionalInfoTag, isVisible);
    }

    @Override
    public void onPublishActionClicked(PublishingActionType actionType) {
        getPublishingFragment().onPublishActionClicked(actionType);
    }

    /**
     * The meaning of data depends on the channel: a Set of LinkedInGroupAuthor for LinkedIn
     * groups, a Pair of user id and Instagram account id for Instagram, and it is ignored for
     * Foursquare. Screens are started without a request code, so nothing comes back through
     * onActivityResult, and channels without a case launch nothing.
     */
    @Override
    public void onEditorFieldClicked(ChannelType channelType, EditorField editorField, Object data) {
        if (channelType == null) {
            return;
        }
        Intent intent = null;

        switch (channelType) {
            case FOURSQUARE:
                final PublishingData foursquareData = getPublishingData();

                FoursquareMetadata foursquareMetadata = (FoursquareMetadata) foursquareData.getChannelMetadata(channelType);
                // Uses the cached venues of the first Foursquare account id, so at least one
                // account must be selected for that channel.
                Map<String, String> venueIdVsNameMap = PublishingCacheUtil.getFoursquareVenues(PublishingHelper.getChannelAccountIds(foursquareData,
                        channelType).get(0));

                intent = new Intent(this, FoursquareVenueActivity.class);
                putExtraWithSharedMemKey(intent, "ArgVenueIdVsNameMap", venueIdVsNameMap);
                putExtraWithSharedMemKey(intent, "ArgFoursquareMetaData", foursquareMetadata);
                break;
            case LINKED_IN_GROUPS:
                final PublishingData linkedinGroupData = getPublishingData();
                LinkedinGroupMetadata linkedinGroupMetadata = (LinkedinGroupMetadata) linkedinGroupData.getChannelMetadata(ChannelType.LINKED_IN_GROUPS);
                // Unchecked cast; data of another type fails with ClassCastException on the first
                // read of the set, not here.
                Set<LinkedInGroupAuthor> authors = (Set<LinkedInGroupAuthor>) data;

                intent = new Intent(this, LinkedInGroupAdditionalInfoActivity.class);
                putExtraWithSharedMemKey(intent, "ArgLinkedInGroupMetaData", linkedinGroupMetadata);
                putExtraWithSharedMemKey(intent, "ArgAuthorsSet", authors);
                break;
            case INSTAGRAM:
                final PublishingData instagramData = getPublishingData();
                InstagramMetadata instagramMetadata = (InstagramMetadata) instagramData.getChannelMetadata(channelType);
                // Also unchecked; the pair is passed on as-is under the
                // InstagramUserActivity-prefixed key.
                Pair<Long, Long> selectedUserAndSelectedInstagramAccountId = (Pair<Long, Long>) data;

                intent = new Intent(this, InstagramUserActivity.class);
                putExtraWithSharedMemKey(intent, "InstagramUserActivity:ArgInstagramMetaData", instagramMetadata);
                putExtraWithSharedMemKey(intent, "InstagramUserActivity:ArgSelectedUserAndSelectedInstagramAccountId", selectedUserAndSelectedInstagramAccountId);
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Notifies the corresponding {@link PublishingAction} before delegating to {@link PublishingHelper}.
     */
    @Override
    public void onHandleMediaIntent(Intent mediaIntent, PublishingActionType publishingActionType) {
        notifyAction(ActionHelper.getPublishingActionType(publishingActionType));
        PublishingHelper.onHandlePublishingMediaIntent(this, publishingActionType, mediaIntent);
    }

    /**
     * Notifies the corresponding {@link PublishingAction} before delegating to {@link PublishingHelper}.
     */
    @Override
    public void onHandlePublishingAction(PublishingActionType publishingActionType, Object... object) {
        notifyAction(ActionHelper.getPublishingActionType(publishingActionType));
        // The channel is read from the publishing fragment at click time, so the action applies to
        // whichever channel is currently shown.
        final ChannelType channelType = getPublishingFragment().getCurrentChannelType();
        PublishingHelper.onHandlePublishingAction(this, publishingActionType, channelType, object);
    }

    /**
     * Notifies the corresponding {@link PublishingAction} before delegating to {@link PublishingHelper}.
     */
    @Override
    public void onWorkflowItemViewClicked(PublishingWorkflowProperty publishingWorkflowProperty, PublishingData publishingData) {
        notifyAction(ActionHelper.getPublishingWorkflowProperty(publishingWorkflowProperty));
        PublishingHelper.onWorkflowItemViewClicked(this, publishingWorkflowProperty, publishingData);
    }

    @Override
    public void onWorkflowPropertiesItemViewClicked(PublishingData publishingData) {
        PublishingHelper.onWorkflowPropertiesItemViewClicked(this, publishingData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Routing rules: account selection and the SAM, targeting, gating and media cases act only
        // on RESULT_OK, while the custom URLs case and every unlisted request code pass the raw
        // result code on to PublishingHelper.
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_ACCOUNT_SELECTION_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    // The account selection screen returns a shared-memory id, not the list
                    // itself; getInt yields 0 when that key is missing.
                    Integer selectedAccountsSharedMemId = returnIntent.getExtras().getInt("SMID:SelectedAccount:AccountSelection:Activity");
                    List<Account> selectedAccounts = (List<Account>) getSharedMemory().getObject(selectedAccountsSharedMemId);

                    List<Long> selectedAccountIds = BootstrapUtil.getAccountIds(selectedAccounts);
                    // Replaces the account ids on the shared PublishingData and passes null for
                    // account group ids.
                    getRetainedFragment().getPublishingData().updateAccountIdsAndAccountGroupIds(selectedAccountIds, null);
                    // Called after the data update so the fragment sees the new account ids.
                    getPublishingFragment().onPublishingAccountsChange();

                    //Remembers the selection for the next publish
                    UsageUtil.setLastSelectedAccountsForPublishing(selectedAccountIds);

                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_PHOTO:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_VIDEO:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_IMAGE_GALLERY:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_VIDEO_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    getPublishingFragment().onMediaUpdated(requestCode, returnIntent);
                }
                break;
            // The braces limit publishingData to this case, so the default branch can declare the
            // same name. PublishingHelper receives the fragment as an OnPublishingActionListener
            // here but as an OnPublishingWorkflowItemChangeListener in the default branch.
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CUSTOM_URLS:
                {
                    final PublishingData publishingData = getRetainedFragment().getPublishingData();
                    PublishingHelper.onActivityResult((BaseActivity) this, requestCode, resultCode, returnIntent, publishingData,
                        (OnPublishingActionListener) getPublishingFragment());
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM:
                if (resultCode == Activity.RESULT_OK) {
                    getPublishingFragment().onSAMAssetsSelected(returnIntent);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_PUBLISHING_TARGETING_ASSET:
                if(resultCode == Activity.RESULT_OK) {
                    // Targeting and gating share one fragment method; the action type tells it
                    // which asset slot the returned selection belongs to.
                    getPublishingFragment().onTargetingAssetSelected(returnIntent, PublishingActionType.Targeting);
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_PUBLISHING_GATING_ASSET:
                if(resultCode == Activity.RESULT_OK) {
                    getPublishingFragment().onTargetingAssetSelected(returnIntent, PublishingActionType.Gating);
                }
                break;

            default:
                final PublishingData publishingData = getRetainedFragment().getPublishingData();
                PublishingHelper.onActivityResult((BaseActivity) this, requestCode, resultCode, returnIntent, publishingData,
                        (OnPublishingWorkflowItemChangeListener) getPublishingFragment());
                break;
        }
    }

    @Override
    public void onDialogDateTimeChanged(DateTimePickerDialogFragment dialogFragment, Long dateInMillis) {
        // Passes the picked time in milliseconds straight to the fragment as the scheduled date.
        getPublishingFragment().onScheduledDateChanged(dateInMillis);
    }

    @Override
    public void onPublishingRequestHandled() {
        // A handled publish request closes the screen with RESULT_OK.
        onPublishingActionHandled(BaseActivity.RESULT_OK);
    }

    @Override
    public void onPublishWorkflowToggleClicked() {
        notifyAction(PublishingAction.PublishWorkflowToggle);
    }

    /**
     * Callback from the {@link AbstractBaseEditorFragment} to indicate that the additional
     * info button on the action bar is pressed. Handle this callback to do an action for the
     * {@link ChannelType} specified in the callback.
     *
     * @param channelType       The {@link ChannelType} on which the Additional Info button was pressed.
     * @param additionalInfoTag For Foursquare, the name of the {@link FoursquareMetadata.Category}.
     */
    @Override
    public void onAdditionalInfoButtonClicked(ChannelType channelType, Object additionalInfoTag) {
        // Metadata and the account list are fetched for the channel before the switch; several
        // cases pass them on unchanged. Unlike onEditorFieldClicked there is no null check, so
        // channelType must be non-null.
        final PublishingData publishingData = getPublishingData();
        BasePublishingChannelMetadata basePublishingChannelMetadata = publishingData.getChannelMetadata(channelType);
        List<Long> accounts = publishingData.getAccounts(channelType);
        Intent intent = null;

        switch (channelType) {
            case FOURSQUARE:
                FoursquareMetadata.Category additionalInfoCategory = null;

                //The additional info carries the category's enum name.
                if (additionalInfoTag != null) {
                    // valueOf throws IllegalArgumentException for a name that is not a Category
                    // constant, and the cast requires the tag to be a String.
                    additionalInfoCategory = FoursquareMetadata.Category.valueOf((String) additionalInfoTag);
                }

                if (null != additionalInfoCategory) {
                    FoursquareMetadata foursquareMetadata = (FoursquareMetadata) publishingData.getChannelMetadata(ChannelType.FOURSQUARE);
                    switch (additionalInfoCategory) {
                        case FOURSQUARE_UPDATE:
                            accounts = publishingData.getAccounts(channelType);
                            intent = new Intent(this, FoursquareUpdateActivity.class);
                            // Only the first account id is passed, so the Foursquare account list
                            // must not be empty.
                            putExtraWithSharedMemKey(intent, "ArgAccount", accounts.get(0));
                            putExtraWithSharedMemKey(intent, "ArgFoursquareMetaData", foursquareMetadata);
                            break;
                        case FOURSQUARE_TIP:
                            intent = new Intent(this, FoursquareTipLinkActivity.class);
                            putExtraWithSharedMemKey(intent, "ArgFoursquareMetaData", foursquareMetadata);
                            break;

                        case FOURSQUARE_SPECIAL:
                            intent = new Intent(this, FoursquareSpecialActivity.class);
                            putExtraWithSharedMemKey(intent, "ArgFoursquareMetaData", foursquareMetadata);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case YOUTUBE:
                intent = new Intent(this, YoutubeAdditionalInfoActivity.class);
                putExtraWithSharedMemKey(intent, "ArgYoutubeMetadata", basePublishingChannelMetadata);
                putExtraWithSharedMemKey(intent, "ArgSelectedAccountIds", accounts);
                break;
            case FLICKR:
                intent = new Intent(this, FlickrAdditionalInfoActivity.class);
                putExtraWithSharedMemKey(intent, "ArgAccountIds", accounts);
                putExtraWithSharedMemKey(intent, "ArgFlickrMetadata", basePublishingChannelMetadata);
                break;
            case WORDPRESS:
                intent = new Intent(this, WordpressAditionalInfoActivity.class);
                putExtraWithSharedMemKey(intent, "ArgWordpressMetaData", basePublishingChannelMetadata);
                putExtraWithSharedMemKey(intent, "ArgAccounts", accounts);
                break;
            case TUMBLR:
                intent = new Intent(this, TumblrAdditionalInfoActivity.class);
                // Tumblr receives only its metadata, with no account ids.
                putExtraWithSharedMemKey(intent, "ArgTumblrMetaData", basePublishingChannelMetadata);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }
    /**
     * Forwards the dirty channel to the publishing fragment.
     */
    @Override
    public void onChannelDirty(ChannelType channelType) {
        getPublishingFragment().onChannelDirty(channelType);
    }

    /**
     * Forwards the changed title or description to the publishing fragment.
     */
    @Override
    public void onTitleOrDescriptionChanged(String titleOrDescription) {
        getPublishingFragment().onTitleOrDescriptionChanged(titleOrDescription);
    }

    /**
     * When no cached reference exists, setupRetainedFragment finds or creates one. A newly created
     * retained fragment holds no PublishingData until createPublishingFragment stores it, so this
     * can return null.
     */
    private PublishingData getPublishingData() {
        PublishingData publishingData;
        if (mRetainedFragment == null) {
            RetainedFragment retainedFragment = setupRetainedFragment();
            publishingData = retainedFragment != null ? retainedFragment.getPublishingData() : null;
        } else {
            publishingData = mRetainedFragment.getPublishingData();
        }
        return publishingData;
    }

    /**
     * Shared exit path: onPublishingRequestHandled passes RESULT_OK and the discard confirmation
     * passes RESULT_CANCELED.
     */
    public void onPublishingActionHandled(int activityResultStatus) {
        setResult(activityResultStatus);
        finish();
    }

    /**
     * Creates the publishing fragment.
     *
     * @return The publishing fragment.
     */
    protected AbstractBasePublishFragment createPublishingFragment() {
        // Requires mRetainedFragment to be set already, as onCreatePane does; a null reference
        // fails on the next line.
        RetainedFragment retainedFragment = mRetainedFragment;
        PublishingMode publishingMode = retainedFragment.getPublishingMode();
        // Each call builds fresh PublishingData from the retained mode and then replaces the data
        // held by the retained fragment.
        PublishingData publishingData = new PublishingData(publishingMode);

        Bundle args = new Bundle();
        // The fragment gets the data as a shared-memory id under its own argument key, while the
        // activity keeps the same instance in the retained fragment, so both work on one object.
        int SMIDPublishingData = getSharedMemory().setObject(publishingData);
        args.putInt("SMID:argPublishingData:Publish:Fragment", SMIDPublishingData);

        AbstractBasePublishFragment publishingFragment = new PublishFragment();
        publishingFragment.setArguments(args);

        // Keep the publishing data in the retained fragment.
        retainedFragment.setPublishingData(publishingData);

        return publishingFragment;
    }

    @Override
    public void onBackPressed() {
        AbstractBasePublishFragment publishFragment = getPublishingFragment();
        // With no publishing fragment attached, the back press is ignored entirely.
        if (publishFragment != null) {
            boolean openDialog = publishFragment.shouldConfirmationOnExit();
            if (openDialog) {
                Bundle bundle = new Bundle();
                // Dialog arguments are shared-memory ids: the title and message are stored as
                // resolved strings, the positive button title as a resource id.
                bundle.putInt("argDialogTitle",
                        getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.quick_post,
                                getApplicationContext())));
                bundle.putInt("argDialogMessage",
                        getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.discard_message,
                                getApplicationContext())));
                bundle.putInt("argPositiveButtonTitle",
                        getSharedMemory().setObject(R.string.discard));
                showDialogFragment(ConfirmationDialogFragment.class, bundle, "confirmationDialogFragmentTag");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Confirming the discard closes the screen with RESULT_CANCELED.
        onPublishingActionHandled(BaseActivity.RESULT_CANCELED);
    }

    /**
     * Declining leaves the dialog to close and the user stays on the screen.
     */
    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    }

    protected AbstractBasePublishFragment getPublishingFragment() {
        // getFragment returns the pane built by onCreatePane, so the cast holds as long as
        // createPublishingFragment returns an AbstractBasePublishFragment.
        return (AbstractBasePublishFragment) getFragment();
    }

    /**
     * Runs configureRetainedFragment on every call, even when getRetainedFragment has just run it
     * for a new fragment, so the hook can run more than once and must tolerate repeats.
     */
    protected final RetainedFragment setupRetainedFragment() {
        mRetainedFragment = getRetainedFragment();
        configureRetainedFragment();
        return mRetainedFragment;
    }

    /**
     * Gets the retained fragment for this activity and creates it if needed.
     *
     * @return The retained fragment.
     */
    protected RetainedFragment getRetainedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // Creation path mirrors onCreatePane: register under the class tag, default mode NEW and
        // the update message type, let intent extras override them, then run the configuration
        // hook.
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();

            PublishingMode publishingMode = PublishingMode.NEW;

            if (intentHasExtra(PublishingModeSharedMemId)) {
                publishingMode = (PublishingMode) getSharedMemObjectFromIntent(PublishingModeSharedMemId);
            }

            mRetainedFragment.setPublishingMode(publishingMode);

            Long messageType = MessageConstants.UPDATE_TYPE_CODE.longValue();

            if (intentHasExtra(MessageTypeSharedMemId)) {
                messageType = (Long) getSharedMemObjectFromIntent(MessageTypeSharedMemId);
            }

            mRetainedFragment.setMessageType(messageType);

            configureRetainedFragment();
        }
        return mRetainedFragment;
    }

    /**
     * Built from the runtime class, so each subclass finds its own retained fragment rather than
     * one registered by this class.
     */
    protected String getRetainedFragmentTag() {
        // Example: PublishActivity gives
        // "com.brarerix.android.ui.publish.quickpublish.PublishActivity:RetainedFragmentTag".
        return getClass().getName() + ":RetainedFragmentTag";
    }

    /**
     * Creates the retained fragment, additional data can be transferred to retained fragment from
     * this method.
     *
     * @return The retained fragment.
     */
    protected RetainedFragment createRetainedFragment() {
        // Subclasses can override this to return a RetainedFragment subclass carrying extra data.
        return new RetainedFragment();
    }

    /**
     * Retained fragment to store data across configuration changes.
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        /**
         * Defaults to true; this class only stores it behind its getter and setter.
         */
        private boolean mShowsHomeScreenOnExit = true;
        /**
         * Null until setMessageType runs, which the activity's creation path always does with a
         * default.
         */
        private Long mMessageType;
        private PublishingMode mPublishingMode;
        /**
         * Null until createPublishingFragment stores the data, so callers of getPublishingData
         * must allow for null.
         */
        private PublishingData mPublishingData;

        public void setPublishingMode(PublishingMode publishingMode) {
            mPublishingMode = publishingMode;
        }

        public PublishingMode getPublishingMode() {
            return mPublishingMode;
        }

        public void setShowsHomeScreenOnExit(boolean showHomeScreenOnExit) {
            mShowsHomeScreenOnExit = showHomeScreenOnExit;
        }

        public boolean showsHomeScreenOnExit() {
            return mShowsHomeScreenOnExit;
        }

        public Long getMessageType() {
            return mMessageType;
        }

        public void setMessageType(Long messageType) {
            mMessageType = messageType;
        }

        public PublishingData getPublishingData() {
            return mPublishingData;
        }

        public void setPublishingData(PublishingData publishingData) {
            mPublishingData = publishingData;
        }
    }
}
