/*
 * Adds Instagram like/unlike, comment and delete items to the base actions and carries them out.
 * Which items appear depends on message type and on account and role permissions. A like takes two
 * steps: handleLike stores the requested direction and a pending flag and asks the host for an
 * account picker, then onAccountSelected records the account, starts a tagged request and clears
 * that state. The worker then calls onStartActionRequest, which sends LIKE or UNLIKE from the
 * message's current like state. Afterwards onFinishActionRequest flips the local flag and rebuilds
 * the list.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageActionRequestDTO;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.SourceType;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.instagram.InstagramInboundMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InstagramActionsFragment extends InboundMessageActionsFragment {

    /**
     * Set only by handleLike, so an account selection that no like started is ignored.
     */
    private boolean mIsAccountSelectionTriggered;
    private boolean mLike;
    /**
     * Account chosen in the picker; the like request is sent on its behalf.
     */
    private long mSelectedAccountId;

    public InstagramActionsFragment() {
    }


    @Override
    protected List<InboundActionType> getChannelActionItems() {
        InboundMessage inboundMessage = getInboundMessage();
        if (inboundMessage == null) {
            return null;
        }

        int messageType = inboundMessage.getMessageType();
        Long accountId = inboundMessage.getAccountId();
        Account account = BootstrapUtil.getAccount(accountId);
        SourceType sourceType = SourceType.valueOf(inboundMessage.getSourceType());

        // Channel actions depend on the message's own account, while canEngage also needs the
        // user's global engagement role.
        boolean canPerformChannelAction = PermissionUtil.canPerformChannelActions(account);

        boolean canEngageAndPublish = PermissionUtil.canEngage(account);
        boolean canEngage = hasEngagementRole() && canEngageAndPublish;

        // Delete is allowed on a parent brand post, or when the user wrote the message and holds
        // delete permission.
        boolean canDeleteMessage = inboundMessage.isParentBrandPost() ||
            (isAuthor() && PermissionUtil.hasDeletePermission());

        // Comment is offered for listening posts and comments even without engagement rights.
        boolean canPerformCommentAction = (SourceType.LISTENING.equals(sourceType) &&
            (messageType == MessageConstants.INSTAGRAM_POST_TYPE_CODE || messageType == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE)) ||
            canEngage;


        List<InboundActionType> actionItems = new ArrayList<>();
        // Posts get like/unlike and comment, comments get comment and delete, and any other type
        // gets an empty list, leaving only the base defaults.
        if (messageType == MessageConstants.INSTAGRAM_POST_TYPE_CODE) {
            addLikeActionItem(actionItems, canPerformChannelAction && PermissionUtil.hasLikePermission());
            addActionItem(actionItems, InboundActionType.InboundActionTypeInstagramComment, canPerformCommentAction);
        } else if (messageType == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE) {
            addActionItem(actionItems, InboundActionType.InboundActionTypeInstagramComment, canPerformCommentAction);
            addActionItem(actionItems, InboundActionType.InboundActionTypeDelete, canPerformChannelAction && canDeleteMessage);
        }
        return actionItems;
    }

    @Override
    protected void handleActionType(InboundActionType inboundActionType) {
        // Like and unlike go through the account picker first; comment is handed to the host with
        // the comment type code; every other type is ignored here.
        switch (inboundActionType) {
            case InboundActionTypeInstagramLike:
                handleLike(true);
                break;
            case InboundActionTypeInstagramUnlike:
                handleLike(false);
                break;
            case InboundActionTypeInstagramComment:
                Callbacks instagramCallback = getCallback(Callbacks.class);
                if (instagramCallback != null) {
                    instagramCallback.onInboundMessageAction(getInboundMessage(), MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE);
                }
        }
    }

    private void addLikeActionItem(List<InboundActionType> actionItems, boolean value) {

        InboundMessage inboundMessage = getInboundMessage();
        SourceType sourceType = SourceType.valueOf(inboundMessage.getSourceType());
        int messageType = inboundMessage.getMessageType();

        // A listening-source post always shows the item even when the permission flag is false; a
        // message that is not an InstagramInboundMessage counts as not liked, so it gets Like.
        boolean canShowAction = (SourceType.LISTENING.equals(sourceType) && (messageType == MessageConstants.INSTAGRAM_POST_TYPE_CODE)) || value;
        if (canShowAction) {
            boolean isLiked = false;
            if (inboundMessage instanceof InstagramInboundMessage) {
                isLiked = ((InstagramInboundMessage) inboundMessage).isLike();
            }

            if (isLiked) {
                actionItems.add(InboundActionType.InboundActionTypeInstagramUnlike);
            } else {
                actionItems.add(InboundActionType.InboundActionTypeInstagramLike);
            }
        }
    }

    private void addActionItem(List<InboundActionType> actionItems, InboundActionType action, boolean addOption) {
        if (addOption) {
            actionItems.add(action);
        }
    }

    /**
     * The requested direction only picks the progress label later; the actual direction is decided
     * in onStartActionRequest.
     */
    private void handleLike(boolean like) {

        mLike = like;
        mIsAccountSelectionTriggered = true;

        Callbacks callbacks = getCallback(InboundMessageActionsFragment.Callbacks.class);
        if (callbacks != null) {
            callbacks.showAccountPicker(Collections.singletonList(AccountType.INSTAGRAM));
        }
    }

    @Override
    public void onAccountSelected(Account account) {
        // State is cleared right after the request starts, so a second selection without a new
        // handleLike does nothing.
        if (account != null && mIsAccountSelectionTriggered) {
            mSelectedAccountId = account.getAccountId();
            performLike(mLike);
            // clean up
            mIsAccountSelectionTriggered = false;
            mLike = false;
            mSelectedAccountId = 0;
        }
    }

    private void performLike(boolean like) {
        if (like) {
            showProgressDialogFragment(R.string.like_message_status);
        } else {
            showProgressDialogFragment(R.string.unlike_message_status);
        }
        InboundMessage inboundMessage = getInboundMessage();
        mWorkFragment.startRequest(Arrays.asList(inboundMessage), INSTAGRAM_LIKE_REQUEST_TAG);
    }

    /**
     * Any tag the base does not recognise, like this one, reaches onStartActionRequest and
     * onFinishActionRequest.
     */
    private static final String INSTAGRAM_LIKE_REQUEST_TAG = "instagramLikeRequestTag";

    @Override
    protected void onStartActionRequest(NetworkListener<Boolean> listener, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();
        // Only the like tag is handled; other tags send nothing and leave the progress dialog
        // showing.
        if (INSTAGRAM_LIKE_REQUEST_TAG.equalsIgnoreCase(requestTag)) {
            // Defaults to like for a message that is not an InstagramInboundMessage.
            boolean like = true;
            if (inboundMessage instanceof InstagramInboundMessage) {
                like = !((InstagramInboundMessage) inboundMessage).isLike();
            }
            MessageActionRequestDTO.ChannelMessageAction channelAction = like ? MessageActionRequestDTO.ChannelMessageAction.LIKE
                : MessageActionRequestDTO.ChannelMessageAction.UNLIKE;

            MessageService service = new MessageService();
            service.takeMessageAction(inboundMessage, channelAction, listener, listener, mSelectedAccountId);
        }
    }

    @Override
    protected void onFinishActionRequest(Boolean response, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();
        // The local flag flips only for the like tag on an InstagramInboundMessage, while the
        // dialog is dismissed and the list rebuilt for every tag.
        if (INSTAGRAM_LIKE_REQUEST_TAG.equalsIgnoreCase(requestTag)) {
            if (inboundMessage instanceof InstagramInboundMessage) {
                InstagramInboundMessage instagramInboundMessage = (InstagramInboundMessage) inboundMessage;
                boolean originalLikeState = instagramInboundMessage.isLike();
                instagramInboundMessage.setLike(!originalLikeState);
            }
        }
        dismissProgressDialogFragment();
        updateActionItemsView();
    }
}
