/*
 * Translates UI and domain action enums into the analytics Action constants declared in this
 * package, with one static method per source enum. Each method is a single switch: listed values
 * map explicitly and every other value falls to the default branch, so a newly added source
 * constant is reported as that default rather than failing. Passing null throws
 * NullPointerException, as any Java switch on an enum does. Several distinct sources collapse onto
 * one analytics constant, so the reports can't tell them apart.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.enums.OutboundActionType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.ui.casemanagment.UniversalCaseActionType;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.settings.SettingsFragment;
import com.brarerix.truffle.analytics.Action;

/**
 * Holds only static methods and keeps no state.
 */
public class ActionHelper {

    /**
     * Only status, assign and queues map to single-message actions; anything else, macros
     * included, is reported as BulkActionMacros, the same default getInboundBulkAction uses.
     */
    public static Action getInboundMessageWorkflowAction(InboundMessageWorkflowAction action) {
        switch (action) {
            case WorkflowActionStatus: return PlatformAction.Status;
            case WorkflowActionAssign: return PlatformAction.Assign;
            case WorkflowActionQueues: return PlatformAction.Queues;
            default: return PlatformAction.BulkActionMacros;
        }
    }

    /**
     * Archive and unarchive map to channel-neutral PlatformAction values, while network-specific
     * replies, likes and retweets come from InboundChannelAction; an unlisted type reports as
     * FacebookActionReplyOnComment.
     */
    public static Action getInboundChannelAction(InboundActionType inboundActionType) {
        switch (inboundActionType) {
            case InboundActionTypeArchive: return PlatformAction.Archive;
            case InboundActionTypeUnarchive: return PlatformAction.Unarchive;
            case InboundActionTypeTwitterDirectMessage: return InboundChannelAction.TwitterActionDM;
            case InboundActionTypeTwitterReply: return InboundChannelAction.TwitterActionReply;
            case InboundActionTypeTwitterRetweet: return InboundChannelAction.TwitterActionRT;
            case InboundActionTypeTwitterEditableRetweet: return InboundChannelAction.TwitterActionEditableRT;
            case InboundActionTypeTwitterLike: return InboundChannelAction.TwitterActionFavorite;
            case InboundActionTypeTwitterUnlike: return InboundChannelAction.TwitterActionUnfavorite;
            case InboundActionTypeFacebookLike: return InboundChannelAction.FacebookActionLike;
            case InboundActionTypeFacebookUnlike: return InboundChannelAction.FacebookActionUnlike;
            case InboundActionTypeFacebookReply: return InboundChannelAction.FacebookActionReply;
            case InboundActionTypeFacebookComment: return InboundChannelAction.FacebookActionComment;
            case InboundActionTypeFacebookCommentOnPost: return InboundChannelAction.FacebookActionCommentOnPost;
            default: return InboundChannelAction.FacebookActionReplyOnComment;
        }
    }

    /**
     * The message's state is dropped: editing a draft, scheduled, failed or approval message all
     * report Edit, and deleting a draft or scheduled one both report Delete; unlisted types report
     * Recall.
     */
    public static Action getOutboundChannelAction(OutboundActionType outboundActionType) {
        switch (outboundActionType) {
            case EditDraftMessage: return OutboundAction.Edit;
            case DeleteDraftMessage: return OutboundAction.Delete;
            case EditScheduledMessage: return OutboundAction.Edit;
            case RescheduleScheduledMessage: return OutboundAction.Reschedule;
            case RecallScheduledMessage: return OutboundAction.Recall;
            case DeleteScheduledMessage: return OutboundAction.Delete;
            case EditFailedMessage: return OutboundAction.Edit;
            case RecallFailedMessage: return OutboundAction.Recall;
            case EditApprovalMessage: return OutboundAction.Edit;
            // EditApprove stands apart from Edit and Approve, so this combined step is counted as
            // neither.
            case EditAndApproveApprovalMessage: return OutboundAction.EditApprove;
            case ApproveApprovalMessage: return OutboundAction.Approve;
            case RejectApprovalMessage: return OutboundAction.Reject;
            case TranslateMessage: return OutboundAction.Translate;
            default: return OutboundAction.Recall;
        }
    }

    /**
     * Four properties map directly; any other, not only approval, reports PublishApproval.
     */
    public static Action getPublishingWorkflowProperty(PublishingWorkflowProperty property) {
        switch (property) {
            case Campaign: return PublishingAction.PublishCampaign;
            case UrlShortener: return PublishingAction.PublishUrlShortner;
            case Schedule: return PublishingAction.PublishSchedule;
            case Tags: return PublishingAction.PublishTags;
            default: return PublishingAction.PublishApproval;
        }
    }

    /**
     * Single items and galleries share a constant, so adding an image gallery counts as
     * PublishAddPhoto; unlisted types report PublishUnpublishedPost.
     */
    public static Action getPublishingActionType(PublishingActionType actionType) {
        switch (actionType) {
            case Photo: return PublishingAction.PublishAddPhoto;
            case ImageGallery: return PublishingAction.PublishAddPhoto;
            case Video: return PublishingAction.PublishAddVideo;
            case VideoGallery: return PublishingAction.PublishAddVideo;
            case CustomUrl: return PublishingAction.PublishAddVanityUrl;
            case NativeScheduling: return PublishingAction.PublishNativeScheduling;
            default: return PublishingAction.PublishUnpublishedPost;
        }
    }

    /**
     * Any settings option not listed here reports Logout.
     */
    public static Action getSettingOption(SettingsFragment.SprSettingOption settingAction) {
        switch (settingAction) {
            case Notifications: return UserAction.Notifications;
            case DefaultPublishingPreferences: return UserAction.DefaultPreferences;
            case PasscodeLock: return UserAction.PinLock;
            case RefreshClientConfiguration: return UserAction.RefreshClientConfig;
            case SwitchClient: return UserAction.SwitchClient;
            default: return UserAction.Logout;
        }
    }

    /**
     * Takes the same input enum as getInboundMessageWorkflowAction, but maps status, assign and
     * queues to the BulkAction constants instead.
     */
    public static Action getInboundBulkAction(InboundMessageWorkflowAction action) {
        switch (action) {
            case WorkflowActionStatus: return PlatformAction.BulkActionStatus;
            case WorkflowActionAssign: return PlatformAction.BulkActionAssign;
            case WorkflowActionQueues: return PlatformAction.BulkActionQueues;
            default: return PlatformAction.BulkActionMacros;
        }
    }

    /**
     * Seven case operations map one to one; anything else reports Macros.
     */
    public static Action getUniversalCaseAction(UniversalCaseActionType actionType) {
        switch (actionType) {
            case UniversalCaseTypeEdit: return UniversalCaseAction.Edit;
            case UniversalCaseTypeAddReminder: return UniversalCaseAction.AddReminder;
            case UniversalCaseTypeDelete: return UniversalCaseAction.Delete;
            case UniversalCaseTypeArchive: return UniversalCaseAction.Archive;
            case UniversalCaseTypeUnarchive: return UniversalCaseAction.Unarchive;
            case UniversalCaseTypeSubscribe: return UniversalCaseAction.Subscribe;
            case UniversalCaseTypeUnsubscribe: return UniversalCaseAction.Unsubscribe;
            default: return UniversalCaseAction.Macros;
        }
    }
}
