/*
 * Shows one outbound message in a tabbed screen and routes the actions taken on it.
 * onActivityCreate copies the message, module and approval queue from the intent into a retained
 * fragment the first time only. setupTabs builds a message tab from them, plus a replies tab when
 * the message is a Post. Callbacks from the detail, actions and workflow fragments refresh the
 * message tab, open other screens, or finish with an OK result that tells the caller to drop the
 * message. Edits opened with request code 50 also end the screen when they return OK.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.OutboundActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.generic.AudienceTarget.PlacementType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.suggestion.SuggestionData;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.analytics.screeninfo.ScreenInfoHelper;
import com.brarerix.android.ui.common.exception.IllegalArgumentsException;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.android.ui.common.suggestion.SuggestionEditActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * Shows one outbound message (draft, scheduled, sent or awaiting approval) with its actions,
 * workflow, comments and, for a sent post, its replies. Actions that take the message away from
 * the caller's list (recall, delete, publish now, approve, reject) finish the screen with a true
 * flag under ShouldRemoveMessageFromListSharedMemId.
 */
public class OutboundMessageDetailActivity extends AbstractTabPagerActivity implements
        ApprovalMessageActionsFragment.Callbacks,
        BaseOutboundMessageFragment.Callbacks,
        WorkflowFragment.MessageWorkflowItemViewClickListener {

    public static final String OutboundMessageSharedMemId = "SMID:argOutboundMessage:Message:Activity";
    public static final String ModuleSharedMemId = "SMID:argModule:Module:Activity";
    public static final String ApprovalQueueSharedMemId = "SMID:argApproval:Queue:Activity";
    /**
     * Result key, set only by finishActivityToRemoveMessageFromList and always with Boolean.TRUE.
     */
    public static final String ShouldRemoveMessageFromListSharedMemId = "SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity";

    private OutboundMessageRetainedFragment mRetainedFragment;

    /**
     * Reads the intent directly and gives no tag when no message was passed.
     */
    @Override
    protected Tag getScreenTag() {
        BaseOutboundMessage message = (BaseOutboundMessage) getSharedMemObjectFromIntent(OutboundMessageSharedMemId);
        return message == null ? null : ScreenInfoHelper.getInfoForOutboundMessage(message);
    }

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.message_detail);
        FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (OutboundMessageRetainedFragment) fm.findFragmentByTag("outboundMessageDetailRetainedNonUIFragment");
        // The intent is read only the first time; after recreation the retained copies are used.
        if (mRetainedFragment == null) {
            mRetainedFragment = new OutboundMessageRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "outboundMessageDetailRetainedNonUIFragment").commit();
            mRetainedFragment.setOutboundMessage((BaseOutboundMessage) getSharedMemObjectFromIntent(OutboundMessageSharedMemId));
            mRetainedFragment.setModule((Module) getSharedMemObjectFromIntent(ModuleSharedMemId));
            mRetainedFragment.setApprovalQueue((ApprovalQueue) getSharedMemObjectFromIntent(ApprovalQueueSharedMemId));
        }
    }

    @Override
    protected void setupTabs() {
        BaseOutboundMessage message = mRetainedFragment.getOutboundMessage();
        // Without a message, no tab is added and the screen stays empty.
        if (message == null) {
            return;
        }
        Bundle args = new Bundle();
        // The module and approval queue are stored even when null. The detail fragment receives
        // whatever the intent carried.
        args.putInt(OutboundMessageDetailFragment.ArgOutboundMessage, getSharedMemory().setObject(message));
        args.putInt(OutboundMessageDetailFragment.ArgModule, getSharedMemory().setObject(mRetainedFragment.getModule()));
        args.putInt(OutboundMessageDetailFragment.ArgApprovalQueue, getSharedMemory().setObject(mRetainedFragment.getApprovalQueue()));
        addNewTab(R.string.title_message, R.drawable.tab_message, OutboundMessageDetailFragment.class, args);

        // a published post has replies on its channel
        if (message instanceof Post) {
            Bundle conversationArgs = new Bundle();
            conversationArgs.putInt(ConversationsFragment.ArgOutboundMessage, getSharedMemory().setObject(message));
            addNewTab(R.string.replies, R.drawable.tab_conversations, ConversationsFragment.class, conversationArgs);
        }
    }

    @Override
    public void onTabPositionChanged(int newPosition) {
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * The message tab is always the first one added, hence position 0. Returns null before the
     * pager adapter exists, or when that page is missing or of another type.
     */
    private OutboundMessageDetailFragment getDetailFragment() {
        if (getTabPagerAdapter() == null) {
            return null;
        }
        Fragment fragment = getTabPagerAdapter().getFragmentAtPosition(0);
        return fragment instanceof OutboundMessageDetailFragment ? (OutboundMessageDetailFragment) fragment : null;
    }

    /**
     * Sends the flag through shared memory with RESULT_OK. It is used for recall, publish now,
     * delete, approve, reject and saved edits.
     */
    private void finishActivityToRemoveMessageFromList() {
        Intent intent = new Intent();
        putExtraWithSharedMemKey(intent, ShouldRemoveMessageFromListSharedMemId, Boolean.TRUE);
        setResult(RESULT_OK, intent);
        finish();
    }

    //<editor-fold desc="OutboundMessageActionsFragment.Callbacks">
    @Override
    public void onMessageTranslated() {
        // After a translation, the message tab reloads its details if it exists.
        OutboundMessageDetailFragment fragment = getDetailFragment();
        if (fragment != null) {
            fragment.updateMessageDetails();
        }
    }

    @Override
    public void onOutboundMessageAction(OutboundActionType outboundActionType, BaseOutboundMessage outboundMessage) {
        // Example: EditScheduledMessage, EditFailedMessage and EditApprovalMessage all open the
        // editor in EDIT mode. Every edit mode uses request code 50, so its OK result closes this
        // screen. Republish uses startActivity, so no result returns here.
        switch (outboundActionType) {
            case EditDraftMessage:
                startActivityForResult(IntentHelper.intentForOutboundPublishing(this, PublishingMode.EDIT_DRAFT, outboundMessage), 50);
                break;
            case EditScheduledMessage:
            case EditFailedMessage:
            case EditApprovalMessage:
                startActivityForResult(IntentHelper.intentForOutboundPublishing(this, PublishingMode.EDIT, outboundMessage), 50);
                break;
            case EditAndApproveApprovalMessage:
                startActivityForResult(IntentHelper.intentForOutboundPublishing(this, PublishingMode.EDIT_AND_APPROVE, outboundMessage), 50);
                break;
            case RepublishSentMessage:
                startActivity(IntentHelper.intentForOutboundPublishing(this, PublishingMode.REPUBLISH_POST, outboundMessage));
                break;
            case SuggestScheduledMessage:
            case SuggestSentMessage:
                // Suggestions and permalinks apply only to a Post; for other message types these
                // actions do nothing.
                if (outboundMessage instanceof Post) {
                    Intent intent = new Intent(this, SuggestionEditActivity.class);
                    putExtraWithSharedMemKey(intent, SuggestionEditActivity.SuggestionDataSharedMemId, new SuggestionData((Post) outboundMessage));
                    startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_SUGGESTION_EDIT_ACTIVITY);
                }
                break;
            case OpenPermalinkSentMessage:
                if (outboundMessage instanceof Post) {
                    onOpenUrl(((Post) outboundMessage).getPermalink());
                }
                break;
            case PublishOnInstagram:
                // Unlike the cases above, this cast has no instanceof check and takes the message
                // to be a Post.
                shareWithInstagram((Post) outboundMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the downloaded media (its path is put under INSTAGRAM_MEDIA_PATH by the actions
     * fragment) to Instagram, which finishes the publishing.
     */
    private void shareWithInstagram(Post post) {
        List<String> paths = post.getAdditional() == null ? null : post.getAdditional().get("INSTAGRAM_MEDIA_PATH");
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Restricting the intent to the Instagram package makes resolveActivity return null when
        // the app is absent. In that case a toast is shown instead of starting the activity.
        intent.setPackage("com.instagram.android");
        if (!CollectionUtils.isEmpty(paths) && paths.get(0) != null) {
            String path = paths.get(0);
            Uri uri = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
            intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("image/*");
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ViewUtils.showErrorInToast(getString(R.string.instagram_not_installed), this);
        }
    }

    @Override
    public void onOutboundMessageRescheduled(BaseOutboundMessage outboundMessage) {
        OutboundMessageDetailFragment fragment = getDetailFragment();
        if (fragment != null) {
            // Passes the new schedule date to the message tab so it can show it without reloading.
            fragment.onMessageRescheduled(outboundMessage.getScheduleDate());
        }
    }

    @Override
    public void onOutboundMessageRecalled(BaseOutboundMessage outboundMessage) {
        finishActivityToRemoveMessageFromList();
    }

    @Override
    public void onOutboundMessagePublishNow(BaseOutboundMessage outboundMessage) {
        finishActivityToRemoveMessageFromList();
    }

    @Override
    public void onOutboundMessageDeleted(BaseOutboundMessage outboundMessage) {
        finishActivityToRemoveMessageFromList();
    }

    @Override
    public void onActionButtonTouched(OutboundActionType outboundActionType) {
        // Maps the touched action to an analytics action and reports it.
        notifyAction(ActionHelper.getOutboundChannelAction(outboundActionType));
    }
    //</editor-fold>

    //<editor-fold desc="ApprovalMessageActionsFragment.Callbacks">
    @Override
    public void onOutboundMessageApproved(BaseOutboundMessage message) {
        // Approve and reject take the message out of the caller's list, so the screen ends the
        // same way as recall and delete.
        finishActivityToRemoveMessageFromList();
    }

    @Override
    public void onOutboundMessageRejected(BaseOutboundMessage message) {
        finishActivityToRemoveMessageFromList();
    }
    //</editor-fold>

    //<editor-fold desc="BaseOutboundMessageFragment.Callbacks">
    @Override
    public void onOpenImageViewer(List<String> photoUrls) {
        try {
            // The helper throws IllegalArgumentsException when there is nothing to view, which
            // becomes a toast here.
            startActivity(IntentHelper.intentForViewingImages(this, photoUrls));
        } catch (IllegalArgumentsException e) {
            ViewUtils.showErrorInToast(getString(R.string.no_image_to_show), this);
        }
    }

    @Override
    public void onOpenVideoViewer(String videoUrl) {
        try {
            startActivity(IntentHelper.intentForViewingVideos(this, videoUrl));
        } catch (UnsupportedAssetException e) {
            // a format the player can't show is opened outside the app
            onOpenUrl(videoUrl);
        }
    }

    @Override
    public void onOpenUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    //</editor-fold>

    //<editor-fold desc="WorkflowFragment.MessageWorkflowItemViewClickListener">
    @Override
    public void onCustomPropertiesClicked(BaseOutboundMessage outboundMessage) {
        // The module from the retained fragment goes along to the properties screen. Its OK result
        // refreshes the workflow fragment below.
        startActivityForResult(IntentHelper.intentForOutboundMessageWorkflowProperties(this, outboundMessage, mRetainedFragment.getModule()), IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES);
    }

    @Override
    public void onAudienceTargetingClicked(Post post, PlacementType placementType) {
        startActivity(IntentHelper.intentForPostAudienceTargeting(this, post, placementType, mRetainedFragment.getModule()));
    }
    //</editor-fold>

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES: {
                // The workflow fragment is found by its container id in the activity's fragment
                // manager, not through the tab adapter.
                Fragment workflow = getSupportFragmentManager().findFragmentById(R.id.message_workflow_frame);
                if (workflow instanceof WorkflowFragment) {
                    ((WorkflowFragment) workflow).onWorkflowPropertiesUpdated();
                }
                break;
            }
            // Code 50 is shared by all edit modes opened in onOutboundMessageAction. The
            // suggestion editor's code has no case here, so its result is not acted on.
            case 50:
                // the edited message has been saved, published or approved in its new form
                finishActivityToRemoveMessageFromList();
                break;
        }
    }
}
