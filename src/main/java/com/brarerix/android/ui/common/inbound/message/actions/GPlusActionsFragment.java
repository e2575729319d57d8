/*
 * Decides which Google Plus actions an inbound message offers and routes the one chosen.
 * getChannelActionItems combines the owning account's engagement, publishing and channel-action
 * permissions with authorship and message type to build an ordered list. handleActionType turns
 * share, comment and reply choices into a message type code for the host Callbacks, passes update
 * choices on as the action type itself, and then hands every type to the base class handler as
 * well.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.constants.MessageSubTypeConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing action items specific to Google Plus channel inbound messages
 * like Comment, Reply, Share, Update, Delete.
 */
public class GPlusActionsFragment extends InboundMessageActionsFragment {

    /**
     * Generate a list of possible actions for the given inbound message.
     */
    protected List<InboundActionType> getChannelActionItems() {
        // Only activity and comment types produce items; any other message type returns an empty
        // list.
        final InboundMessage inboundMessage = getInboundMessage();
        final Long accountId = inboundMessage.getAccountId();
        final boolean parentBrandPost = inboundMessage.isParentBrandPost();
        final int messageType = inboundMessage.getMessageType();
        final int messageSubType = inboundMessage.getMessageSubType();
        final Account account = BootstrapUtil.getAccount(accountId);

        // Each flag needs both the user's role and the account's permission; a null account from
        // getAccount is passed to PermissionUtil as it is.
        final boolean hasEngage = hasEngagementRole() && PermissionUtil.canEngage(account);
        final boolean hasPublish = hasPublishingRole() && PermissionUtil.canPublish(account);

        //only account has channel action permission
        boolean accountHasChannelActionPermission = PermissionUtil.canPerformChannelActions(account);

        //message not deleted and has delete permission
        boolean hasDeleteMessagePermission = (accountHasChannelActionPermission) &&
                (!inboundMessage.isDeleted()) &&
                (PermissionUtil.hasDeletePermission());

        final List<InboundActionType> gPlusActionTypes = new ArrayList<InboundActionType>();
        // Activity: comment and share need only engagement, while update (except for EVENT
        // subtypes) and delete are limited to the author.
        if (messageType == MessageConstants.GPLUS_ACTIVITY) {
            addActionItem(gPlusActionTypes, InboundActionType.InboundActionTypeGPlusComment, hasEngage);
            addActionItem(gPlusActionTypes, InboundActionType.InboundActionTypeGPlusShare, hasEngage);
            addActionItem(gPlusActionTypes,
                    InboundActionType.InboundActionTypeGPlusUpdate,
                    hasPublish && isAuthor() && messageSubType != MessageSubTypeConstants.EVENT);
            addActionItem(gPlusActionTypes,
                    InboundActionType.InboundActionTypeDelete,
                    isAuthor() && hasDeleteMessagePermission);
        } else if (messageType == MessageConstants.GPLUS_COMMENT) {
            // Comment: Reply and Update are mutually exclusive on isAuthor; delete is also allowed
            // for a non-author when the parent post is a brand post.
            addActionItem(gPlusActionTypes, InboundActionType.InboundActionTypeGPlusReply, !isAuthor() && hasEngage);
            addActionItem(gPlusActionTypes, InboundActionType.InboundActionTypeGPlusUpdate, isAuthor() && hasEngage);
            addActionItem(gPlusActionTypes,
                    InboundActionType.InboundActionTypeDelete,
                    hasDeleteMessagePermission && (isAuthor() || parentBrandPost));
        }
        return gPlusActionTypes;
    }

    /**
     * Appends only when the flag is true, so callers pass the whole visibility condition as one
     * boolean.
     */
    private void addActionItem(List<InboundActionType> gplusActionTypes,
                               InboundActionType gplusActionType,
                               boolean shouldShowAction) {
        if (shouldShowAction) {
            gplusActionTypes.add(gplusActionType);
        }
    }

    /**
     * Share maps to the activity code, and both Comment and Reply map to the comment code; after
     * the switch, every type, including those matched here, also goes to super.handleActionType.
     */
    protected void handleActionType(InboundActionType inboundActionType) {
        switch (inboundActionType) {
            case InboundActionTypeGPlusShare:
                //share activity
                handleGPLusAction(MessageConstants.GPLUS_ACTIVITY);
                break;
            case InboundActionTypeGPlusComment:
                //comment on activity.
                handleGPLusAction(MessageConstants.GPLUS_COMMENT);
                break;
            case InboundActionTypeGPlusReply:
                //reply to comment
                handleGPLusAction(MessageConstants.GPLUS_COMMENT);
                break;
            case InboundActionTypeGPlusUpdate:
                //update google plus post or comment
                handleGPLusUpdateAction(inboundActionType);
                break;
        }
        super.handleActionType(inboundActionType);
    }

    private void handleGPLusAction(Integer messageTypeVal) {
        final InboundMessage inboundMessage = getInboundMessage();
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onInboundMessageAction(inboundMessage, messageTypeVal);
        }
    }

    /**
     * Uses the onInboundMessageAction overload that takes the action type instead of a type code;
     * when getCallback returns null the choice has no effect.
     */
    private void handleGPLusUpdateAction(InboundActionType inboundActionType) {
        final InboundMessage inboundMessage = getInboundMessage();
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onInboundMessageAction(inboundMessage, inboundActionType);
        }
    }

}
