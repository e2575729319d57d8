/*
 * Presents the actions a user may take on one outbound post or message, then carries them out or
 * forwards them to the host. setupRetainedFragment keeps the message, module, reschedule time and
 * permalink in a retained OutboundRetainedFragment, and getMessageActionItems filters the action
 * list by status, message type, authorship and permissions. A click runs through
 * handleOutboundActionType; server actions show a progress dialog and call startRequest with a
 * tag, and onStartRequest, onRequestFinished and onRequestFailed branch on that tag before
 * reporting through Callbacks. Publishing on Instagram asks for storage permission, downloads the
 * media through DownloadManager and waits on broadcast receivers before handing the post back to
 * the host.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.services.MediaDownloadService;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.api.services.OutboundMessageService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.OutboundActionType;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage.OutboundMessageStatus;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.translate.GoogleTranslationDTO;
import com.brarerix.android.beans.translate.TranslatedData;
import com.brarerix.android.beans.translate.Translations;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.inbound.message.actions.ActionsFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.async.OpCallbacks;
import com.brarerix.truffle.core.exceptions.SprError;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.TextComposerDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.permissions.PermissionHelper;
import com.brarerix.truffle.util.AppUtils;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the available actions for an outbound message and handles them.
 */
public class OutboundMessageActionsFragment extends ActionsFragment implements WebServiceDataListener<NetworkResponse>,
        ConfirmationDialogFragment.Callbacks, DateTimePickerDialogFragment.Callbacks, TextComposerDialogFragment.Callbacks {

    /**
     * Keys read in setupRetainedFragment through hasRetainedValueForKey and getReatinedValue to
     * seed the work fragment with the message and the module the screen was opened from.
     */
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:Action";
    public static final String ArgModule = "SMID:argModule:Module:Action";

    /**
     * Request tags given to mWorkFragment.startRequest; onStartRequest, onRequestFinished and
     * onRequestFailed compare the tag they receive against these to choose the service call, the
     * success handling and the error text.
     */
    private static final String RESCHEDULE_POST_REQUEST_TAG = "reschedulePostRequestTag";
    private static final String PUBLISH_NATIVELY_SCHEDULED_REQUEST_TAG = "publishNativelyScheduledRequestTag";
    private static final String RECALL_ERROR_POST_REQUEST_TAG = "recallPostRequestTag";
    private static final String DELETE_POST_REQUEST_TAG = "deletePostRequestTag";
    private static final String DELETE_DRAFT_REQUEST_TAG = "deleteDraftRequestTag";
    private static final String MARK_AS_PUBLISHED_REQUEST_TAG = "markAsPublished";
    private static final String TRANSLATE_MESSAGE_REQUEST_TAG = "translateMessageTag";

    /**
     * These travel as dialog userInfo and come back to onPositiveButtonClicked or
     * onDialogTextComposed, which switch on them to resume the action the dialog was shown for.
     */
    private static final String INSTAGRAM_MANUAL_PUBLISHING_CONFIRMATION_TAG = "INSTAGRAM_MANUAL_PUBLISHING_CONFIRMATION_TAG";
    private static final String MARK_AS_PUBLISH_CONFIRMATION_TAG = "MARK_AS_PUBLISH_CONFIRMATION_TAG";
    private static final String DELETE_DRAFT_MESSAGE_CONFIRMATION_TAG = "DELETE_DRAFT_MESSAGE_CONFIRMATION_TAG";
    private static final String DELETE_SCHEDULED_MESSAGE_CONFIRMATION_TAG = "DELETE_SCHEDULED_MESSAGE_CONFIRMATION_TAG";
    private static final String INSTAGRAM_MARK_AS_PUBLISHED_DIALOG_FRAGMENT_TAG = "instagramMarkAsPublishedDialogFragmentTag";

    /**
     * Holds all per-message state, so a recreated fragment finds the same message, module,
     * reschedule time and permalink and keeps receiving request results.
     */
    protected OutboundRetainedFragment mWorkFragment;
    private OutboundMessageService mOutboundMessageService = new OutboundMessageService();
    /**
     * Only the receiver for a video download is stored here, so onDestroy can unregister it;
     * receivers for photo and carousel downloads are not kept.
     */
    private VideoDownloadCompleteReceiver mVideoDownloadCompleteReceiver;
    /**
     * Counts carousel downloads still outstanding: set to the media count in downloadMediaFiles,
     * lowered for each request id of -5 and for each successful completion, and set to -1 after a
     * reported carousel failure.
     */
    private int mediaDownloadCountForCarousel = 0;

    /**
     * Download errors may arrive off the main thread, so the progress dialog and the error message
     * are posted to it.
     */
    private OpCallbacks.OpErrorListener mOpErrorListener = (error) -> AppUtils.runInMainThread(() -> {
        dismissProgressDialogFragment();
        ViewUtils.showError("Failed to fetch the media!", getActivity());
    });

    /**
     * Used as the success listener for translation only; the network listener passed alongside it
     * still receives failures through onRequestFailed.
     */
    private SuccessListener<GoogleTranslationDTO> mGoogleTranslationDTOSuccessListener = (response) -> {

        mWorkFragment.reset();

        dismissProgressDialogFragment();

        onMessageTranslationFinished(response);
    };

    /**
     * Reuses the work fragment found under getRetainedFragmentTag or adds a new one, then
     * re-points its request callback at this instance. Arguments are copied in only while the
     * retained fragment has no message yet, so after recreation the retained message, including
     * any local edits such as a new schedule date or translated text, wins over the original
     * arguments.
     */
    @Override
    protected void setupRetainedFragment() {
        FragmentManager fm = getFragmentManager();
        mWorkFragment = (OutboundRetainedFragment)fm.findFragmentByTag(getRetainedFragmentTag());

        if(mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        mWorkFragment.setRequestCallback(this);

        BaseOutboundMessage retainedOutboundMessage = mWorkFragment.getOutboundMessage();
        if(retainedOutboundMessage == null) {
            if (hasRetainedValueForKey(ArgOutboundMessage)) {
                BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
                mWorkFragment.setOutboundMessage(outboundMessage);
            }
            if(hasRetainedValueForKey(ArgModule)) {
                Module module = (Module) getReatinedValue(ArgModule);
                mWorkFragment.setModule(module);
            }
        }
    }

    /**
     * Wraps each allowed action type in an ActionInfo whose userInfo is the type itself;
     * onActionButtonClicked casts it back. Buttons appear in the order getMessageActionItems adds
     * them.
     */
    @Override
    protected void setupActionItems() {
        List<OutboundActionType> allActionTypes = new ArrayList<>();

        List<OutboundActionType> actionTypes = getMessageActionItems();
        if (!CollectionUtils.isEmpty(actionTypes)) {
            allActionTypes.addAll(actionTypes);
        }

        List<ActionInfo> actionItems = new ArrayList<>();
        for (OutboundActionType actionType : allActionTypes) {
            ActionInfo actionItem = new ActionInfo(actionType.getDisplayName(), actionType);
            actionItems.add(actionItem);
        }
        setActionItems(actionItems);
    }


    /**
     * Builds the action list from the message status, with each action added only when its
     * condition holds. With no message the list is empty. In the planner module without planner
     * edit permission the list is empty too. A draft that is not a Message, or a sent or
     * marked-as-published item that is not a Post, returns at once without TranslateMessage; every
     * other path ends by adding TranslateMessage when the content text is non-empty.
     */
    protected List<OutboundActionType> getMessageActionItems() {
        List<OutboundActionType> outboundActionTypes = new ArrayList<>();

        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        if (outboundMessage != null) {
            Module module = mWorkFragment.getModule();
            if( module != null && module == Module.PLANNER) {
                boolean hasEditPermissionPlanner = PermissionUtil.hasPermission(PermissionBasedEntity.PLANNER, PermissionType.EDIT);
                if(!hasEditPermissionPlanner) {
                    return outboundActionTypes;
                }
            }

            // With no logged-in user id nobody counts as author, so only the account-access checks
            // below can grant the author-or-access actions.
            boolean isAuthor;
            Long loggedInUserId = BootstrapUtil.getLoggedInUserId();
            if (loggedInUserId != null) {
                isAuthor = loggedInUserId.equals(outboundMessage.getAuthorId());
            } else {
                isAuthor = false;
            }

            boolean hasPublishingRole = hasPublishingRole();

            boolean suggestionEnabled = BootstrapUtil.isSuggestionEnabled();
            boolean hasAccountGroups = MessageUtil.hasAccountGroups(outboundMessage);

            // Content may be null; the text stays null then, which keeps TranslateMessage off the
            // list.
            String message = null;
            Content content = outboundMessage.getContent();
            if(content != null) {
                message = outboundMessage.getContent().getMessage();
            }

            // Switching on an enum unboxes it, so a null status would throw here; statuses with no
            // case add nothing but the translate action.
            OutboundMessageStatus status = outboundMessage.getMessageStatus();
            switch (status) {
                case DRAFT:
                    if(outboundMessage instanceof  Message) {
                        Message draftMessage = (Message) outboundMessage;

                        // Editability gates both draft actions, and editing additionally needs the
                        // publishing role.
                        boolean canPerformDraftAction = draftMessage.isEditable();

                        addActionItem(outboundActionTypes, OutboundActionType.EditDraftMessage, canPerformDraftAction && hasPublishingRole);
                        addActionItem(outboundActionTypes, OutboundActionType.DeleteDraftMessage, canPerformDraftAction);
                    } else {
                        return outboundActionTypes;
                    }
                    break;

                case SCHEDULED:
                case READY_FOR_MANUAL_PUBLISH:

                    // Editing is refused when any account type is unsupported, while reschedule,
                    // recall and delete don't check this.
                    boolean hasUnsupportedAccountTypesForEditing = MessageUtil.hasUnsupportedAccountTypes(outboundMessage);
                    boolean canEditPost = !hasUnsupportedAccountTypesForEditing;

                    boolean hasAccessToAllAccounts = MessageUtil.hasPublishingPermissionForAllAccounts(outboundMessage);
                    boolean hasAccessToAllAccountGroups = MessageUtil.hasAccessToAllAccountGroups(outboundMessage);
                    // Access for non-authors requires publishing permission on every account and
                    // access to every account group.
                    boolean hasAccessToAccounts = hasAccessToAllAccounts && hasAccessToAllAccountGroups;
                    boolean isPostReadyForManualPublish = BaseOutboundMessage.OutboundMessageStatus.READY_FOR_MANUAL_PUBLISH == status;
                    // Milliseconds since the schedule date, truncated to whole seconds; it is
                    // negative while the schedule date is in the future. Example: a schedule date
                    // 90,000 ms in the past gives 90, allowing the Instagram action, while one 500
                    // ms past gives 0 and does not.
                    long secondsBetween = (new Date().getTime() - outboundMessage.getScheduleDate()) / 1000;
                    // PublishOnInstagram needs an Instagram post whose media and notify-user
                    // checks pass, a ready-for-manual-publish status and a schedule time already
                    // passed.
                    boolean canPublishOnInstagram = isChannelTypeInstagram(outboundMessage) && hasInstagramPublishingPermission(outboundMessage) && isPostReadyForManualPublish && (secondsBetween > 0);
                    addActionItem(outboundActionTypes, OutboundActionType.PublishOnInstagram, canPublishOnInstagram);
                    addActionItem(outboundActionTypes, OutboundActionType.EditScheduledMessage, (isAuthor || hasAccessToAccounts) && canEditPost && hasPublishingRole);
                    addActionItem(outboundActionTypes, OutboundActionType.RescheduleScheduledMessage, (isAuthor || hasAccessToAccounts) && hasPublishingRole);
                    addActionItem(outboundActionTypes, OutboundActionType.RecallScheduledMessage, isAuthor || hasAccessToAccounts);
                    // Suggesting is hidden for any message tied to account groups, whatever the
                    // author or access checks say.
                    addActionItem(outboundActionTypes, OutboundActionType.SuggestScheduledMessage, suggestionEnabled && !hasAccountGroups);
                    addActionItem(outboundActionTypes, OutboundActionType.DeleteScheduledMessage, (isAuthor || hasAccessToAccounts));
                    // MarkAsPublished has no author or access check, only an Instagram channel,
                    // the update message type and the ready-for-manual-publish status.
                    addActionItem(outboundActionTypes, OutboundActionType.MarkAsPublished, isChannelTypeInstagram(outboundMessage) && isUpdateTypeMessage(outboundMessage) && isPostReadyForManualPublish);
                    break;

                case FAILED:
                case REJECTED_BY_RULE:
                    // For failed or rule-rejected items only Posts can be edited; for Messages
                    // access also needs all account groups, and any other type leaves access false
                    // so only the author may recall.
                    boolean hasUnsupportedAccountTypesForEditing2 = MessageUtil.hasUnsupportedAccountTypes(outboundMessage);
                    boolean canEditPost2 = !hasUnsupportedAccountTypesForEditing2;

                    boolean hasAccessToAllAccounts2 = MessageUtil.hasPublishingPermissionForAllAccounts(outboundMessage);
                    boolean hasAccessToAccounts2 = false;
                    if(outboundMessage instanceof  Post) {
                        hasAccessToAccounts2 = hasAccessToAllAccounts2;
                        addActionItem(outboundActionTypes, OutboundActionType.EditFailedMessage, (isAuthor || hasAccessToAccounts2) && canEditPost2 && hasPublishingRole);
                    } else if(outboundMessage instanceof Message) {
                        boolean hasAccessToAllAccountGroups2 = MessageUtil.hasAccessToAllAccountGroups(outboundMessage);
                        hasAccessToAccounts2 = hasAccessToAllAccounts2 && hasAccessToAllAccountGroups2;
                    }
                    addActionItem(outboundActionTypes, OutboundActionType.RecallFailedMessage, isAuthor || hasAccessToAccounts2);
                    break;

                // Natively scheduled items offer reschedule, publish-now, suggest and recall;
                // access here depends on account publishing permission alone.
                case NATIVELY_SCHEDULED:
                    boolean hasAccessToAllAccounts3 = MessageUtil.hasPublishingPermissionForAllAccounts(outboundMessage);
                    boolean hasAccessToAccounts3 = hasAccessToAllAccounts3;

                    addActionItem(outboundActionTypes, OutboundActionType.RescheduleScheduledMessage, (isAuthor || hasAccessToAccounts3) && hasPublishingRole);
                    addActionItem(outboundActionTypes, OutboundActionType.PublishNowNativelyScheduledMessage, (isAuthor || hasAccessToAccounts3) && hasPublishingRole);
                    addActionItem(outboundActionTypes, OutboundActionType.SuggestScheduledMessage, suggestionEnabled && !hasAccountGroups);
                    addActionItem(outboundActionTypes, OutboundActionType.RecallScheduledMessage, (isAuthor || hasAccessToAccounts3));
                    break;

                case SENT:
                case MARKED_AS_PUBLISHED:
                    if(outboundMessage instanceof Post) {
                        Post post = (Post) outboundMessage;
                        Long messageType = post.getMessageType();
                        // getMessageType is unboxed, so a null type would throw; both the update
                        // code and the sent-mention code count as updatable for republishing.
                        boolean isMessageTypeUpdate = messageType.longValue() == MessageConstants.UPDATE_TYPE_CODE.longValue() || messageType.longValue() == MessageConstants.SENT_MENTION_TYPE_CODE.longValue();

                        // Only the first MSG_SUB_TYPE entry is read and parsed as a long, so a
                        // non-numeric value throws NumberFormatException; sub-type 2006 hides both
                        // republish and suggest.
                        boolean hasUnsupportedMessageSubType = false;
                        Map<String, List<String>> additional = post.getAdditional();
                        if (!Utilities.isEmpty(additional)) {
                            if (additional.containsKey("MSG_SUB_TYPE")) {
                                List<String> messageSubTypes = additional.get("MSG_SUB_TYPE");
                                Long messageSubType = Long.valueOf(messageSubTypes.get(0));
                                if (messageSubType.longValue() == 2006L) {
                                    hasUnsupportedMessageSubType = true;
                                }
                            }
                        }

                        addActionItem(outboundActionTypes, OutboundActionType.RepublishSentMessage, hasPublishingRole && isMessageTypeUpdate && !hasUnsupportedMessageSubType);
                        addActionItem(outboundActionTypes, OutboundActionType.SuggestSentMessage, suggestionEnabled && !hasUnsupportedMessageSubType);
                        // The permalink action needs a non-empty permalink on the post.
                        addActionItem(outboundActionTypes, OutboundActionType.OpenPermalinkSentMessage, !TextUtils.isEmpty(post.getPermalink()));
                    } else {
                        return outboundActionTypes;
                    }
                    break;
            }

            addActionItem(outboundActionTypes, OutboundActionType.TranslateMessage, !TextUtils.isEmpty(message));
        }
        return outboundActionTypes;
    }

    /**
     * Unboxes the message type, so it must not be null.
     */
    private boolean isUpdateTypeMessage(BaseOutboundMessage outboundMessage) {
        return outboundMessage.getMessageType().longValue() == MessageConstants.UPDATE_TYPE_CODE.longValue();
    }

    /**
     * Only Posts can match: the account is looked up by the post's account id, and an unknown
     * account yields false.
     */
    private boolean isChannelTypeInstagram(BaseOutboundMessage outboundMessage) {
        boolean isChannelTypeInstagram = false;

        if (outboundMessage instanceof Post) {
            Post post = (Post) outboundMessage;
            Account account = BootstrapUtil.getAccount(post.getAccountId());
            if (account != null) {
                ChannelType channelType = account.getChannelType();
                isChannelTypeInstagram = (channelType == ChannelType.INSTAGRAM);
            }
        }
        return isChannelTypeInstagram;
    }

    /**
     * @param outboundMessage instance of type {@link Post} which need to verify for instagram channel
     * @return {@code true} if post is an update on an instagram account and has following conditions :
     * 1. Attachment type Image/video/carousel/mixed
     * 2. First media is a photo or video and its source present
     * 3. First notify user id is the logged-in user id
     *
     * {@code false} otherwise.
     */
    private boolean hasInstagramPublishingPermission(BaseOutboundMessage outboundMessage) {
        boolean hasInstagramPublishingPermission = false;

        if (outboundMessage instanceof Post) {
            if (isUpdateTypeMessage(outboundMessage) && isChannelTypeInstagram(outboundMessage)) {
                Post post = (Post) outboundMessage;
                Content content = post.getContent();
                // Content is dereferenced without a check, so an Instagram update post here is
                // expected to carry content.
                Attachment attachment = content.getAttachment();

                if (attachment != null && (attachment.getType() == Attachment.Type.PHOTO || attachment.getType() == Attachment.Type.VIDEO || attachment.getType() == Attachment.Type.CAROUSEL || attachment.getType() == Attachment.Type.MIXED)) {
                    List<Media> mediaList = attachment.getMediaList();
                    if (!CollectionUtils.isEmpty(mediaList)) {
                        Media media = mediaList.get(0);
                        if ((Media.Type.PHOTO == media.getType() || Media.Type.VIDEO == media.getType()) && !TextUtils.isEmpty(media.getSource())) {
                            Map<String, List<String>> additional = post.getAdditional();
                            if (!Utilities.isEmpty(additional)) {
                                // Only the first notify user id is compared with the logged-in
                                // user; an empty string or missing list leaves the result false.
                                List<String> userIds = additional.get("NOTIFY_USER_IDS");
                                if (!CollectionUtils.isEmpty(userIds)) {
                                    String userIdString = userIds.get(0);
                                    if (!TextUtils.isEmpty(userIdString)) {
                                        Long userId = Long.valueOf(userIdString);
                                        hasInstagramPublishingPermission = (userId.longValue() == BootstrapUtil.getLoggedInUserId().longValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasInstagramPublishingPermission;
    }


    /**
     * Appends the type when the condition holds; the call order in getMessageActionItems therefore
     * sets the button order.
     */
    protected void addActionItem(List<OutboundActionType> outboundActionTypes, OutboundActionType outboundActionType, boolean shouldShowAction) {
        if(shouldShowAction) {
            outboundActionTypes.add(outboundActionType);
        }
    }

    /**
     * userInfo is the OutboundActionType stored in ActionInfo by setupActionItems.
     */
    @Override
    protected void onActionButtonClicked(Object userInfo) {
        OutboundActionType outboundActionType = (OutboundActionType) userInfo;
        handleOutboundActionType(outboundActionType);
    }

    /**
     * Actions that need a dialog, a request or a download are handled here; every other type, such
     * as the edit, suggest, republish and permalink actions, goes to the host through
     * onOutboundMessageAction. onActionButtonTouched follows in every case.
     */
    protected void handleOutboundActionType(OutboundActionType outboundActionType) {
        switch (outboundActionType) {
            case RescheduleScheduledMessage:
                showScheduleDateAndTimeDialogFragment();
                break;
            case RecallScheduledMessage:
            case RecallFailedMessage:
                recallMessage();
                break;
            case DeleteDraftMessage:
                showAlertDialogForBeforeDeleteAction(DELETE_DRAFT_MESSAGE_CONFIRMATION_TAG);
                break;
            case DeleteScheduledMessage:
                showAlertDialogForBeforeDeleteAction(DELETE_SCHEDULED_MESSAGE_CONFIRMATION_TAG);
                break;
            case PublishNowNativelyScheduledMessage:
                publishNativelyScheduled();
                break;
            case PublishOnInstagram:
                proceedWithRequestPermission();
                break;
            case MarkAsPublished:
                onMarkAsPublished();
                break;
            case TranslateMessage:
                handleMessageTranslation();
                break;

            default:
                Callbacks callback = getCallback(Callbacks.class);
                if (callback != null) {
                    BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
                    callback.onOutboundMessageAction(outboundActionType, outboundMessage);
                }
                break;
        }
        //Always send the callback
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onActionButtonTouched(outboundActionType);
        }
    }

    /**
     * Media must be written to shared storage before manual Instagram publishing, so the download
     * starts only once WRITE_EXTERNAL_STORAGE is granted. A refusal shows a snackbar whose retry
     * action runs this method again, which can repeat as often as the user retries.
     */
    private void proceedWithRequestPermission() {
        PermissionHelper permissionHelper = PermissionHelper.getPermissionHelper();
        permissionHelper.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, (permission, granted) -> {
            if (granted) {
                downloadFile();
            } else {
                Snackbar snackbar = Snackbar.make(mContainerView, R.string.message_camera_permission, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.retry, v -> proceedWithRequestPermission());
                snackbar.show();
            }
        });
    }

    /**
     * The dialog bundle carries integer handles returned by setObject rather than the objects; the
     * tag stored as userInfo is what onPositiveButtonClicked switches on to pick draft or
     * scheduled deletion.
     */
    private void showAlertDialogForBeforeDeleteAction(Object userInfo) {
        String title = ResourceUtils.stringFromResource(R.string.delete_message_description);
        Bundle args = new Bundle();
        args.putInt("argDialogMessage", getSharedMemory().setObject(title));
        args.putInt("argDialogDismissPositiveButtonClick", getSharedMemory().setObject(true));
        args.putInt("argDialogUserInfo", getSharedMemory().setObject(userInfo));
        FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class, args, "deleteDialogTag", this);
    }

    /**
     * The text itself is read in onStartRequest from the retained message, so it is the latest
     * content even after recreation.
     */
    private void handleMessageTranslation() {
        showProgressDialogFragment(R.string.translating_message);
        mWorkFragment.startRequest(TRANSLATE_MESSAGE_REQUEST_TAG);
    }

    /**
     * userInfo is cast to String, so every confirmation dialog that targets this fragment must
     * store a String tag. Confirming the Instagram instructions hands the post on with a null
     * media path, replacing any path stored earlier.
     */
    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        String userInfo = (String) dialogFragment.getUserInfo();
        switch (userInfo) {
            case INSTAGRAM_MANUAL_PUBLISHING_CONFIRMATION_TAG:
                Post post = (Post) mWorkFragment.getOutboundMessage();
                onDownloadComplete(post, null);
                break;
            case MARK_AS_PUBLISH_CONFIRMATION_TAG:
                startRequestForMarkAsPublished();
                break;
            case DELETE_DRAFT_MESSAGE_CONFIRMATION_TAG:
                deleteDraft();
                break;
            case DELETE_SCHEDULED_MESSAGE_CONFIRMATION_TAG:
                deleteScheduledMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Ignore
    }

    /**
     * Reads the first media item's source and type, so the retained message must be a Post with an
     * attachment and at least one media item; the PublishOnInstagram action is only offered when
     * hasInstagramPublishingPermission confirmed that. Success may come through the
     * OpSuccessListener or through the registered receiver.
     */
    private  void downloadFile() {

        Post post = (Post) mWorkFragment.getOutboundMessage();
        Content content = post.getContent();
        Attachment attachment = content.getAttachment();
        String mediaUrl = attachment.getMediaList().get(0).getSource();
        Media.Type mediaType = attachment.getMediaList().get(0).getType();

        OpSuccessListener successListener = new OpSuccessListener(post);

        switch (content.getAttachment().getType()) {
            case PHOTO:
                showProgressDialogFragment(R.string.loading);
                long requestIdImage = new MediaDownloadService().downloadImage(mediaUrl, getActivity(), successListener, mOpErrorListener);
                // A photo download only registers a completion receiver when the service returns a
                // positive request id.
                if(requestIdImage > 0) {
                    IntentFilter filterImage = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    getActivity().registerReceiver(new VideoDownloadCompleteReceiver(post, mediaUrl, requestIdImage), filterImage);
                }
                break;
            case VIDEO:
                showProgressDialogFragment(R.string.loading);
                long requestId = new MediaDownloadService().downloadVideo(mediaUrl, getActivity(), successListener, mOpErrorListener);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // A video receiver is registered whatever the request id, and kept in a field so
                // onDestroy can unregister it.
                mVideoDownloadCompleteReceiver = new VideoDownloadCompleteReceiver(post, mediaUrl, requestId);
                getActivity().registerReceiver(mVideoDownloadCompleteReceiver, filter);
                break;
            case CAROUSEL:
                showProgressDialogFragment(R.string.loading);
                // Every media item in a carousel is downloaded, each with its own receiver.
                downloadMediaFiles(attachment.getMediaList(), post, getActivity(), successListener, mOpErrorListener);
                break;
            case MIXED:
                // For mixed attachments the first media item decides whether the video or the
                // photo path is taken.
                if (mediaType == Media.Type.VIDEO) {
                    showProgressDialogFragment(R.string.loading);
                    long requestIdMixed = new MediaDownloadService().downloadVideo(mediaUrl, getActivity(), successListener, mOpErrorListener);
                    IntentFilter filterRequestIdMixed = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    mVideoDownloadCompleteReceiver = new VideoDownloadCompleteReceiver(post, mediaUrl, requestIdMixed);
                    getActivity().registerReceiver(mVideoDownloadCompleteReceiver, filterRequestIdMixed);
                } else {
                    showProgressDialogFragment(R.string.loading);
                    long requestIdMixedImage = new MediaDownloadService().downloadImage(mediaUrl, getActivity(), successListener, mOpErrorListener);
                    if(requestIdMixedImage > 0) {
                        IntentFilter filter1 = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        getActivity().registerReceiver(new VideoDownloadCompleteReceiver(post, mediaUrl, requestIdMixedImage), filter1);
                    }
                }
                break;
        }
    }

    /**
     * Treats the post as a story only when the first IS_STORY entry equals "true".
     */
    private boolean isInstagramStoryPost(Post post) {
        return (post.getAdditional() != null) && (post.getAdditional().get("IS_STORY") != null) && (post.getAdditional().get("IS_STORY").get(0).equals("true"));
    }

    /**
     * Starts one download per media item and registers one receiver per request, so a carousel of
     * n items listens for n completions.
     */
    private  void downloadMediaFiles(List<Media> mediaList, Post post, Context callerContext, OpCallbacks.OpSuccessListener<String> responseListener, OpCallbacks.OpErrorListener errorListener) {

        // A one-element array lets the lambda below decrement the count, since lambdas may only
        // capture effectively final locals. With three items it goes 3, 2, 1, 0, and the third
        // success reports the URL it received.
        final Integer[] mediaListCount = { mediaList.size() };
        mediaDownloadCountForCarousel = mediaList.size();

        // Reports success only once every media file has been downloaded
        OpCallbacks.OpSuccessListener successListener = (mediaUrl) -> AppUtils.runInMainThread(() -> {
            mediaListCount[0]--;
            if(mediaListCount[0] == 0) {
                responseListener.onSuccess((String)mediaUrl);
            }
        });

        // This local listener shadows the field of the same name and only forwards to the given
        // errorListener on the main thread.
        final OpCallbacks.OpErrorListener mOpErrorListener = (error) -> AppUtils.runInMainThread(() -> errorListener.onError(error));

        for(Media media : mediaList) {
            final String mediaUrl = media.getSource();
            long requestId = new MediaDownloadService().downloadImageToGallery(mediaUrl, callerContext, successListener, mOpErrorListener);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Request ids of -5 are taken off the carousel counter at once, so the counter only
            // waits for the other downloads.
            if (requestId == -5) {
                mediaDownloadCountForCarousel--;
            }
            getActivity().registerReceiver(new VideoDownloadCompleteReceiver(post, mediaUrl, requestId), filter);
        }
    }

    /**
     * Stores the path as a single-element list under INSTAGRAM_MEDIA_PATH, creating the additional
     * map when the post has none, then passes the retained message to the host as a
     * PublishOnInstagram action.
     */
    private void onDownloadComplete(Post post, String mediaUrl) {
        // Store the downloaded media path for instagram publishing
        Map<String, List<String>> additional = post.getAdditional();
        if (additional == null) {
            additional = new HashMap<>();
            post.setAdditional(additional);
        }
        additional.put("INSTAGRAM_MEDIA_PATH", Collections.singletonList(mediaUrl));
        dismissProgressDialogFragment();
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
            callback.onOutboundMessageAction(OutboundActionType.PublishOnInstagram, outboundMessage);
        }
    }

    /**
     * Same shared-memory handle pattern as the delete dialog, with a title added; confirming it
     * leads to onDownloadComplete.
     */
    private void showAlertDialogForInstagramManualPublishing(Object userInfo, String message) {
        String title = ResourceUtils.stringFromResource(R.string.instagram_publishing_instructions);
        Bundle args = new Bundle();
        args.putInt("argDialogTitle", getSharedMemory().setObject(title));
        args.putInt("argDialogMessage", getSharedMemory().setObject(message));
        args.putInt("argDialogDismissPositiveButtonClick", getSharedMemory().setObject(true));
        args.putInt("argDialogUserInfo", getSharedMemory().setObject(userInfo));

        FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class, args, "instagramPublishingTag", this);
    }


    /**
     * Only the Instagram mark-as-published composer is handled; the composed text becomes the
     * permalink sent with the request.
     */
    @Override
    public void onDialogTextComposed(TextComposerDialogFragment dialogFragment, String message) {
        Object userInfo = dialogFragment.getUserInfo();
        if (userInfo instanceof String) {

            String fragmentTag = (String) userInfo;
            switch (fragmentTag) {
                case INSTAGRAM_MARK_AS_PUBLISHED_DIALOG_FRAGMENT_TAG:
                    mWorkFragment.setPermaLink(message);
                    startRequestForMarkAsPublished();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * No progress dialog is shown for this request, unlike the other server actions.
     */
    private void startRequestForMarkAsPublished() {
        mWorkFragment.startRequest(MARK_AS_PUBLISHED_REQUEST_TAG);
    }

    /**
     * Builds the mark-as-published body from the post's id, status id and version plus the given
     * permalink, which is null when the story confirmation path was taken.
     */
    private MarkPostAsPublishedRequestDTO createMarkAsPublishedRequestDTO(Post post, String permaLink) {
        MarkPostAsPublishedRequestDTO markPostAsPublishedRequestDTO = new MarkPostAsPublishedRequestDTO();
        markPostAsPublishedRequestDTO.setPermalink(permaLink);
        markPostAsPublishedRequestDTO.setPostId(post.getPostId());
        markPostAsPublishedRequestDTO.setStatusId(post.getStatusID());
        markPostAsPublishedRequestDTO.setVersion(post.getVersion());
        return markPostAsPublishedRequestDTO;
    }

    private void publishNativelyScheduled() {
        showProgressDialogFragment(R.string.publishing_now);
        mWorkFragment.startRequest(PUBLISH_NATIVELY_SCHEDULED_REQUEST_TAG);
    }

    /**
     * The picker opens at the current schedule date; the chosen time arrives in
     * onDialogDateTimeChanged.
     */
    private void showScheduleDateAndTimeDialogFragment() {
        BaseActivity activity = (BaseActivity)getActivity();

        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        Long scheduledTime = outboundMessage.getScheduleDate();

        FragmentUtils.showScheduleDatePicker(activity, scheduledTime, "scheduleDateTimePickerDialogFragmentTag", this);
    }

    /**
     * Story posts only need a confirmation, while other posts ask for a permalink first; both end
     * in startRequestForMarkAsPublished.
     */
    private void onMarkAsPublished() {
        Post post = (Post) mWorkFragment.getOutboundMessage();

        if (isInstagramStoryPost(post)) {
            showAlertDialogForMarkAsPublishAction(MARK_AS_PUBLISH_CONFIRMATION_TAG);
        } else {
            showTextComposerForInstagramMarkAsPublished();
        }
    }

    private void showAlertDialogForMarkAsPublishAction(Object userInfo) {
        String title = ResourceUtils.stringFromResource(R.string.mark_as_publish_confirmation);
        Bundle args = new Bundle();
        args.putInt("argDialogMessage", getSharedMemory().setObject(title));
        args.putInt("argDialogDismissPositiveButtonClick", getSharedMemory().setObject(true));
        args.putInt("argDialogUserInfo", getSharedMemory().setObject(userInfo));
        FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class, args, "markAsPublishDialogTag", this);
    }

    /**
     * The tag is used both as userInfo and as the dialog's fragment tag, and the composer is
     * mandatory and non-numeric.
     */
    private void showTextComposerForInstagramMarkAsPublished() {
        String title = ResourceUtils.stringFromResource(R.string.mark_as_published_title);
        showTextComposer(title, null, INSTAGRAM_MARK_AS_PUBLISHED_DIALOG_FRAGMENT_TAG, false, true, INSTAGRAM_MARK_AS_PUBLISHED_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Shows a composer with no hint, the given text, userInfo and flags, and localized OK and
     * Cancel labels.
     */
    private void showTextComposer(String title, String text, Object userInfo, boolean numeric, boolean isMandatory, String fragmentTag) {
        FragmentUtils.showTextComposer((BaseActivity) getActivity(),
                title, null, text,
                userInfo, numeric, isMandatory, null,
                false, ResourceUtils.stringFromResource(R.string.ok), ResourceUtils.stringFromResource(R.string.cancel),
                fragmentTag, this);
    }

    protected void recallMessage() {
        showProgressDialogFragment(R.string.recalling_post);
        mWorkFragment.startRequest(RECALL_ERROR_POST_REQUEST_TAG);
    }

    private void deleteScheduledMessage() {
        showProgressDialogFragment(R.string.deleting_post);
        mWorkFragment.startRequest(DELETE_POST_REQUEST_TAG);
    }

    private void deleteDraft() {
        showProgressDialogFragment(R.string.deleting_draft);
        mWorkFragment.startRequest(DELETE_DRAFT_REQUEST_TAG);
    }

    /**
     * The chosen time is stored in the work fragment before the request starts so onStartRequest
     * and onRequestFinished can read it back.
     */
    @Override
    public void onDialogDateTimeChanged(DateTimePickerDialogFragment dialogFragment, Long rescheduleTime) {
        showProgressDialogFragment(R.string.rescheduling_post);
        mWorkFragment.setRescheduledTime(rescheduleTime);
        mWorkFragment.startRequest(RESCHEDULE_POST_REQUEST_TAG);
    }

    /**
     * Runs for a startRequest call and picks the service call by tag, passing listener as both
     * success and error listener. Publish-now is only sent for Posts, draft deletion only for
     * Messages, and mark-as-published only for Posts; for other types no call is made.
     */
    @Override
    public void onStartRequest(NetworkListener<NetworkResponse> listener, int requestCode, String requestTag) {
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        String universalId = outboundMessage.getUniversalId();
        // The message's version goes with most requests; deleting a draft sends the Message's own
        // id and version.
        int version = outboundMessage.getVersion();
        if (requestTag.equals(RESCHEDULE_POST_REQUEST_TAG)) {
            Long rescheduleTime = mWorkFragment.getRescheduledTime();
            mOutboundMessageService.reschedulePost(universalId, rescheduleTime, version, listener, listener);
        } else if (requestTag.equals(PUBLISH_NATIVELY_SCHEDULED_REQUEST_TAG)) {
            if(outboundMessage instanceof  Post) {
                Post post = (Post) outboundMessage;
                Long postId = post.getPostId();
                mOutboundMessageService.publishNativelyScheduledPost(postId, version, listener, listener);
            }
        } else if (requestTag.equals(RECALL_ERROR_POST_REQUEST_TAG)) {
            mOutboundMessageService.recallPost(universalId, version, listener, listener);
        } else if (requestTag.equals(DELETE_POST_REQUEST_TAG)) {
            mOutboundMessageService.deletePost(universalId, version, listener, listener);
        } else if(requestTag.equals(DELETE_DRAFT_REQUEST_TAG)) {
            if(outboundMessage instanceof  Message) {
                Message message = (Message) outboundMessage;
                mOutboundMessageService.deleteDraft(message.getMessageId(), message.getVersion(), listener, listener);
            }
        } else if(requestTag.equals(MARK_AS_PUBLISHED_REQUEST_TAG)) {
            if (outboundMessage instanceof  Post) {
                MarkPostAsPublishedRequestDTO markAsPublishedRequestDTO = createMarkAsPublishedRequestDTO((Post) outboundMessage, mWorkFragment.getPermaLink());
                mOutboundMessageService.markAsPublished(markAsPublishedRequestDTO , listener, listener);
            }
        } else if (TRANSLATE_MESSAGE_REQUEST_TAG.equals(requestTag)) {
            // Translation needs no result from listener; its success path is
            // mGoogleTranslationDTOSuccessListener, which resets the work fragment again.
            mWorkFragment.reset();

            String message = outboundMessage.getContent().getMessage();
            MessageService messageService = new MessageService();
            messageService.translateMessage(message, mGoogleTranslationDTOSuccessListener, listener);
        }
    }

    /**
     * Uses only the first translation, and only when non-empty. It overwrites the content text of
     * the retained message in place, so later translate requests start from the translated text.
     */
    private void onMessageTranslationFinished(GoogleTranslationDTO translationDTO) {
        if(translationDTO != null) {
            TranslatedData data = translationDTO.getData();
            if(data != null){
                List<Translations> translations = data.getTranslations();
                if(!CollectionUtils.isEmpty(translations)) {
                    Translations translation = translations.get(0);
                    String translatedText = translation.getTranslatedText();
                    if(!TextUtils.isEmpty(translatedText)) {
                        BaseOutboundMessage baseOutboundMessage = mWorkFragment.getOutboundMessage();
                        baseOutboundMessage.getContent().setMessage(translatedText);

                        Callbacks callback = getCallback(Callbacks.class);
                        if (callback != null) {
                            callback.onMessageTranslated();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses the progress dialog first, then hands over to the overload with the arguments
     * swapped, which subclasses may override.
     */
    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        onRequestFinished(requestTag, requestCode);
    }

    /**
     * Updates the retained message to match what succeeded and tells the host.
     */
    protected void onRequestFinished(String requestTag, int requestCode) {
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        if (requestTag.equals(RESCHEDULE_POST_REQUEST_TAG)) {
            Long rescheduleTime = mWorkFragment.getRescheduledTime();
            outboundMessage.setScheduleDate(rescheduleTime);
            int version = outboundMessage.getVersion();
            // Keeps the local version one ahead after a reschedule, so version 3 becomes 4 and the
            // next request sends 4; the stored reschedule time is then cleared.
            outboundMessage.setVersion(version + 1);
            mWorkFragment.setOutboundMessage(outboundMessage);
            mWorkFragment.setRescheduledTime(null);

            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onOutboundMessageRescheduled(outboundMessage);
            }
        } else if (requestTag.equals(PUBLISH_NATIVELY_SCHEDULED_REQUEST_TAG)) {
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onOutboundMessagePublishNow(outboundMessage);
            }
        } else if (requestTag.equals(RECALL_ERROR_POST_REQUEST_TAG)) {
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onOutboundMessageRecalled(outboundMessage);
            }
        } else if (requestTag.equals(DELETE_POST_REQUEST_TAG) || requestTag.equals(DELETE_DRAFT_REQUEST_TAG)) {
            // Both deletion kinds flag the message deleted before telling the host.
            outboundMessage.setDeleted(true);
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onOutboundMessageDeleted(outboundMessage);
            }
        } else if(requestTag.equals(MARK_AS_PUBLISHED_REQUEST_TAG)) {
            if(outboundMessage instanceof  Post) {
                Post post = (Post) outboundMessage;
                // The post takes the composed permalink and SENT status; the host hears of it
                // through onOutboundMessageDeleted, and only while this fragment is visible.
                post.setPermalink(mWorkFragment.getPermaLink());
                post.setStatus(OutboundMessageStatus.SENT.name());
                if (isVisible()) {
                    Callbacks callback = getCallback(Callbacks.class);
                    if (callback != null) {
                        callback.onOutboundMessageDeleted(outboundMessage);
                    }
                }
            }
        }
    }

    /**
     * Mirrors onRequestFinished: the dialog is dismissed, then the overload with swapped arguments
     * runs.
     */
    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        onRequestFailed(error, requestTag);
    }

    protected void onRequestFailed(NetworkError error, String requestTag) {
        // Mark-as-published and translation failures keep this network message; the other tags
        // replace it with a specific string.
        String errorMessage = VolleyUtils.getMessage(error);
        if (requestTag.equals(RESCHEDULE_POST_REQUEST_TAG)) {
            // The pending reschedule time is cleared on failure, as it is on success.
            mWorkFragment.setRescheduledTime(null);
            errorMessage = ResourceUtils.stringFromResource(R.string.failed_to_reschedule_post);
        } else if (requestTag.equals(RECALL_ERROR_POST_REQUEST_TAG)) {
            errorMessage = ResourceUtils.stringFromResource(R.string.failed_to_recall_post);
        } else if (requestTag.equals(PUBLISH_NATIVELY_SCHEDULED_REQUEST_TAG)) {
            errorMessage = ResourceUtils.stringFromResource(R.string.failed_to_publish_now);
        } else if (requestTag.equals(DELETE_POST_REQUEST_TAG)) {
            errorMessage = ResourceUtils.stringFromResource(R.string.failed_to_delete_post);
        } else if(requestTag.equals(DELETE_DRAFT_REQUEST_TAG)) {
            errorMessage = ResourceUtils.stringFromResource(R.string.failed_to_delete_draft);
        }

        ViewUtils.showErrorInToast(errorMessage, getActivity());
    }

    /**
     * Wraps PermissionUtil.canEngage; final so subclasses can call it but not replace it.
     */
    protected final boolean hasEngagementRole() {
        return PermissionUtil.canEngage();
    }

    protected final boolean hasPublishingRole() {
        return PermissionUtil.canPublish();
    }

    /**
     * Subclasses may override this to supply a subclass of the work fragment.
     */
    protected OutboundRetainedFragment createRetainedFragment() {
        return new OutboundRetainedFragment();
    }

    /**
     * The tag includes the runtime class name, so each subclass keeps its own retained fragment,
     * for example
     * "com.brarerix.android.ui.common.outbound.message.OutboundMessageActionsFragment:RetainedWorkFragmentTag".
     */
    protected String getRetainedFragmentTag() {
        return getClass().getName() + ":RetainedWorkFragmentTag";
    }

    /**
     * Adds Callbacks to the parent's callback classes, alongside the getCallback(Callbacks.class)
     * lookups made throughout this class.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Only the stored video receiver is unregistered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoDownloadCompleteReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is no longer
            // registered, as happens after onReceive unregistered it, so any exception is ignored.
            try {
                getActivity().unregisterReceiver(mVideoDownloadCompleteReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Waits for one DownloadManager request. Every ACTION_DOWNLOAD_COMPLETE broadcast reaches
     * every registered instance, so each one queries the status of its own request id instead of
     * trusting the broadcast.
     */
    private class VideoDownloadCompleteReceiver extends BroadcastReceiver {

        private Post mPost;
        private String mMediaUrl;
        /**
         * The DownloadManager id to query; a value of -5 gets special handling in carousel failure
         * checks.
         */
        private long mRequestId;

        public VideoDownloadCompleteReceiver(Post post, String mediaUrl, long requestId) {
            mPost = post;
            mMediaUrl = mediaUrl;
            mRequestId = requestId;
        }

        /**
         * Looks up its own request; a missing row or an unsuccessful status reports an error, a
         * finished single download passes its local URI on, and each finished carousel download
         * lowers the shared counter.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mRequestId);
                DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                Cursor cursor = downloadmanager.query(query);
                // No row means the request no longer exists in DownloadManager, which is handled
                // as a failed download.
                if (!cursor.moveToNext()) {
                    // For a carousel whose counter is not -1, a receiver whose request id isn't -5
                    // reports the error and sets the counter to -1, while one with id -5 returns
                    // silently; once the counter is -1 this block is skipped and the error below
                    // is reported.
                    if (mPost.getContent().getAttachment().getType() == Attachment.Type.CAROUSEL) {
                        if (mediaDownloadCountForCarousel != -1) {
                            if (mRequestId != -5) {
                                mOpErrorListener.onError(new SprError("Failed to download media-file @ " + mMediaUrl));
                                mediaDownloadCountForCarousel = -1;
                            }
                            return;
                        }
                    }

                    SprError error = new SprError("Failed to download media-file @ " + mMediaUrl);
                    mOpErrorListener.onError(error);
                    return;
                }

                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // A row still in progress means the broadcast was for another download, so the
                // receiver stays registered and waits for its own completion.
                if (status == DownloadManager.STATUS_RUNNING) {
                    return;
                }
                // Any final status other than success goes through the same carousel and error
                // handling as a missing row.
                if (status != DownloadManager.STATUS_SUCCESSFUL) {
                    if (mPost.getContent().getAttachment().getType() == Attachment.Type.CAROUSEL) {
                        if (mediaDownloadCountForCarousel != -1) {
                            if (mRequestId != -5) {
                                mOpErrorListener.onError(new SprError("Failed to download media-file @ " + mMediaUrl));
                                mediaDownloadCountForCarousel = -1;
                            }
                            return;
                        }
                    }

                    SprError error = new SprError("Failed to download media-file @ " + mMediaUrl);
                    mOpErrorListener.onError(error);
                    return;
                }

                // Success for a carousel lowers the shared counter; when it reaches 0 the progress
                // dialog closes and the manual publishing instructions appear. Example: two items
                // and no -5 ids give 2, then 1, then 0 on the second success.
                Attachment postAttachment = mPost.getContent().getAttachment();
                if (postAttachment.getType() == Attachment.Type.CAROUSEL) {
                    mediaDownloadCountForCarousel--;
                    if (mediaDownloadCountForCarousel == 0) {
                        dismissProgressDialogFragment();
                        String message = ResourceUtils.stringFromResource(R.string.instagram_manual_publish_carousel_instructions);
                        showAlertDialogForInstagramManualPublishing(INSTAGRAM_MANUAL_PUBLISHING_CONFIRMATION_TAG, message);
                    }
                } else {
                    // Single media downloads pass the local URI reported by DownloadManager, not
                    // the source URL.
                    String localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    onDownloadComplete(mPost, localPath);
                }
            }
            // Reached only when the broadcast action matches or doesn't; the early returns above
            // leave the receiver registered.
            context.unregisterReceiver(this);
        }
    }

    /**
     * Success listener for the download service; it shares the post with the receivers and, like
     * them, either shows the carousel instructions or completes with a media path.
     */
    private class OpSuccessListener implements OpCallbacks.OpSuccessListener<String> {

        private Post mPost;

        public OpSuccessListener(Post post) {
            mPost = post;
        }

        /**
         * For a carousel this runs once the wrapper in downloadMediaFiles has counted every
         * success down to zero.
         */
        @Override
        public void onSuccess(String mediaUrl) {
            if (mPost.getContent().getAttachment().getType() == Attachment.Type.CAROUSEL) {
                String message = ResourceUtils.stringFromResource(R.string.instagram_manual_publish_carousel_instructions);
                dismissProgressDialogFragment();
                showAlertDialogForInstagramManualPublishing(INSTAGRAM_MANUAL_PUBLISHING_CONFIRMATION_TAG, message);
            } else {
                onDownloadComplete(mPost, mediaUrl);
            }
        }
    }

    /**
     * Exposes the argument key so subclasses can look up the message under the same key.
     */
    protected String getKeyForOutboundMessageArg() {
        return ArgOutboundMessage;
    }

    /**
     * Headless fragment kept across configuration changes that holds the message and pending
     * action inputs and runs the tagged requests for its host fragment.
     */
    public static class OutboundRetainedFragment extends BaseWebServiceFragment<NetworkResponse> {

        private BaseOutboundMessage mOutboundMessage;
        private Long mRescheduledTime;
        private Module mModule;
        private String mPermaLink;

        /**
         * Requests start only through explicit startRequest calls, never on creation.
         */
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public BaseOutboundMessage getOutboundMessage() {
            return mOutboundMessage;
        }

        public void setOutboundMessage(BaseOutboundMessage outboundMessage) {
            mOutboundMessage = outboundMessage;
        }

        /**
         * Time chosen in the date picker, held between starting and finishing the reschedule
         * request and null otherwise.
         */
        public Long getRescheduledTime() {
            return mRescheduledTime;
        }

        public void setRescheduledTime(Long rescheduledTime) {
            mRescheduledTime = rescheduledTime;
        }

        /**
         * Module the actions were opened from; PLANNER makes getMessageActionItems require planner
         * edit permission.
         */
        public Module getModule() {
            return mModule;
        }

        public void setModule(Module module) {
            mModule = module;
        }

        /**
         * Permalink typed in the composer, read when building and finishing the mark-as-published
         * request.
         */
        public String getPermaLink() {
            return mPermaLink;
        }

        public void setPermaLink(String permaLink) {
            this.mPermaLink = permaLink;
        }
    }

    /**
     * Implemented by the host to hear about actions; it is looked up at each use and skipped when
     * absent.
     */
    public interface Callbacks {
        /**
         * Fired after the retained message's text was replaced with a translation.
         */
        void onMessageTranslated();
        /**
         * Receives actions this fragment doesn't handle itself, and PublishOnInstagram once media
         * is ready.
         */
        void onOutboundMessageAction(OutboundActionType outboundActionType, BaseOutboundMessage outboundMessage);
        /**
         * Gets the message with its new schedule date and bumped version.
         */
        void onOutboundMessageRescheduled(BaseOutboundMessage outboundMessage);
        void onOutboundMessageRecalled(BaseOutboundMessage outboundMessage);
        void onOutboundMessagePublishNow(BaseOutboundMessage outboundMessage);
        /**
         * Also used after a successful mark-as-published, with the post set to SENT.
         */
        void onOutboundMessageDeleted(BaseOutboundMessage outboundMessage);
        /**
         * Sent after every action click, whether handled here or forwarded.
         */
        void onActionButtonTouched(OutboundActionType outboundActionType);
    }
}
