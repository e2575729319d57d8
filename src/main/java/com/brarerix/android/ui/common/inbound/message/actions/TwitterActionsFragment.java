/*
 * Decides which Twitter actions a message offers and carries them out. getChannelActionItems
 * filters the candidate actions by message type, account admin status, engagement rights and
 * bootstrap flags. handleActionType passes compose actions to the host callback as sent-type codes
 * and routes like and unlike through handleFavorite. For listening or historical messages,
 * handleFavorite may first ask the host for an account picker, and onAccountSelected resumes from
 * there. A like runs as a tagged work-fragment request: onStartActionRequest builds and sends the
 * DTO, then onFinishActionRequest flips the local favorite flag and refreshes the action list.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageActionRequestDTO;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.SourceType;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.DataSourceType;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TwitterActionsFragment extends InboundMessageActionsFragment {
    /**
     * Set while a like or unlike waits on the account picker; onAccountSelected ignores any
     * selection unless this is true.
     */
    private boolean mIsAccountSelectionTriggered;
    /**
     * Direction saved for the deferred call; performFavorite uses it only to choose the progress
     * text.
     */
    private boolean mShowFavorite;
    /**
     * Account picked in the account picker; 0 means none was picked, and onStartActionRequest then
     * uses the message's own account.
     */
    private long mSelectedAccountId;

    /**
     * Returns null when there is no message and an empty list when the message type matches no
     * branch. Actions are appended in the order of the addActionItem calls below.
     */
    @Override
    protected List<InboundActionType> getChannelActionItems() {
        ArrayList<InboundActionType> twitterActionTypes;
        InboundMessage message = getInboundMessage();

        if (message == null) {
            twitterActionTypes = null;
        } else {
            final Long currentAccountId = message.getAccountId();
            final int messageType = message.getMessageType();

            final Account msgAccount = BootstrapUtil.getAccount(currentAccountId);
            // When BootstrapUtil finds no account for the id, admin is assumed, so admin status
            // alone does not hide actions.
            final boolean isAccountAdmin = msgAccount != null ? msgAccount.isAdmin() : true;
            final boolean isDeleted = message.isDeleted();
            final boolean hasEngagementRole = hasEngagementRole();
            final boolean hasEngagementAccountPermission = PermissionUtil.canEngage(msgAccount);
            boolean hasChannelActionFeaturePermission = PermissionUtil.canPerformChannelActions(msgAccount);
            final boolean shouldEnableReplyAll = BootstrapUtil.shouldEnableTwitterReplyAll();

            // Engagement actions need the engagement role and engage permission on either the
            // message account or any accessible Twitter account
            boolean canEngage = (hasEngagementAccountPermission || BootstrapUtil.hasAccessibleAccountsWithEngagementPermission(ChannelType.TWITTER)) && hasEngagementRole;
            // Example: the message account lacks engage permission, but another accessible Twitter
            // account has it, the user has the engagement role and is admin, so the DM, reply and
            // retweet actions still appear.
            boolean canEngageAndIsAccountAdmin = canEngage && isAccountAdmin;
            // Each use also requires isAccountAdmin, so delete needs channel-action permission,
            // global delete permission, admin status and a message not already deleted.
            boolean shouldShowDeleteAction = hasChannelActionFeaturePermission && !isDeleted && PermissionUtil.hasDeletePermission();

            twitterActionTypes = new ArrayList<>();

            // Direct messages offer only DM, reply (unless bootstrap disables DM reply) and
            // delete.
            if (messageType == MessageConstants.SENT_DM_TYPE_CODE || messageType == MessageConstants.REC_DM_TYPE_CODE) {
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterDirectMessage, canEngageAndIsAccountAdmin);

                boolean disableDMReply = BootstrapUtil.shouldDisableDMReply();
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterReply, canEngageAndIsAccountAdmin && !disableDMReply);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeDelete, isAccountAdmin && shouldShowDeleteAction);
            } else if (messageType == MessageConstants.REC_MENTION_TYPE_CODE || messageType == MessageConstants.REPLY_TYPE_CODE ||
                    messageType == MessageConstants.RETWEET_TYPE_CODE || messageType == MessageConstants.TIMELINE_TYPE_CODE ||
                    messageType == MessageConstants.UPDATE_TYPE_CODE || messageType == MessageConstants.SENT_MENTION_TYPE_CODE) {
                // Public tweet types get the full compose set. Reply-all also needs the bootstrap
                // reply-all flag.
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterDirectMessage, canEngageAndIsAccountAdmin);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterReply, canEngageAndIsAccountAdmin);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterReplyAll, canEngageAndIsAccountAdmin && shouldEnableReplyAll);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterRetweet, canEngageAndIsAccountAdmin);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterEditableRetweet, canEngageAndIsAccountAdmin);
                if (message instanceof TwitterMessage) {
                    TwitterMessage twitterMessage = (TwitterMessage) message;
                    // GNIP listening data counts as permitted for like even without channel-action
                    // permission on the account.
                    boolean hasChannelFeaturePermission = (DataSourceType.GNIP.getAbbrKey().equals(twitterMessage.getDataSource()) && SourceType.LISTENING.name().equals(twitterMessage.getSourceType())) || hasChannelActionFeaturePermission;

                    // Only one of like or unlike is offered, chosen from the current state.
                    // onFinishActionRequest flips that state and redraws, so the other option then
                    // shows.
                    if(twitterMessage.isFavorite()) {
                        addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterUnlike, hasChannelFeaturePermission && isAccountAdmin && PermissionUtil.hasLikePermission());
                    } else {
                        addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterLike, hasChannelFeaturePermission && isAccountAdmin && PermissionUtil.hasLikePermission());
                    }
                    // Delete is offered only for brand posts of reply, received mention, sent
                    // mention or update types; retweets and timeline items never get it.
                    boolean showChannelActions = twitterMessage.isBrandPost() && (messageType == MessageConstants.REPLY_TYPE_CODE || messageType == MessageConstants.REC_MENTION_TYPE_CODE
                            || messageType == MessageConstants.SENT_MENTION_TYPE_CODE || messageType == MessageConstants.UPDATE_TYPE_CODE);

                    if(showChannelActions) {
                        addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeDelete, isAccountAdmin && shouldShowDeleteAction);
                    }
                }
            } else if (messageType == MessageConstants.SENT_REPLY_TYPE_CODE || messageType == MessageConstants.SENT_RETWEET_TYPE_CODE) {
                // Sent replies and retweets offer reply, reply-all and delete, but no DM or
                // retweet.
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterReply, canEngageAndIsAccountAdmin);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeTwitterReplyAll, canEngageAndIsAccountAdmin && shouldEnableReplyAll);
                addActionItem(twitterActionTypes, InboundActionType.InboundActionTypeDelete, isAccountAdmin && shouldShowDeleteAction);
            }
        }

        return twitterActionTypes;
    }

    /**
     * Appends the action only when its permission condition is true; the list must be non-null.
     */
    private void addActionItem(List<InboundActionType> twitterActionTypes, InboundActionType twitterActionType, boolean shouldShowAction) {
        if (shouldShowAction) {
            twitterActionTypes.add(twitterActionType);
        }
    }

    /**
     * Compose actions map to the sent-type code the host should open. Like and unlike go through
     * handleFavorite. Types not listed, such as delete, do nothing in this method.
     */
    @Override
    protected void handleActionType(InboundActionType inboundActionType) {
        switch (inboundActionType) {

            case InboundActionTypeTwitterDirectMessage:
                handleTwitterAction(MessageConstants.SENT_DM_TYPE_CODE);
                break;

            case InboundActionTypeTwitterReply:
                handleTwitterAction(MessageConstants.SENT_REPLY_TYPE_CODE);
                break;

            case InboundActionTypeTwitterReplyAll:
                handleTwitterAction(MessageConstants.SENT_REPLY_ALL_TYPE_CODE);
                break;

            case InboundActionTypeTwitterRetweet:
                handleTwitterAction(MessageConstants.SENT_RETWEET_TYPE_CODE);
                break;

            case InboundActionTypeTwitterEditableRetweet:
                handleTwitterAction(MessageConstants.SENT_EDITABLE_RETWEET_TYPE_CODE);
                break;

            case InboundActionTypeTwitterLike:
                handleFavorite(true);
                break;

            case InboundActionTypeTwitterUnlike:
                handleFavorite(false);
                break;
        }
    }

    /**
     * A null account, or a selection made when no like is pending, changes nothing. After the
     * request starts, all three pending fields are reset so a later picker selection cannot repeat
     * the like.
     */
    @Override
    public void onAccountSelected(Account account) {
        if (account != null && mIsAccountSelectionTriggered) {
            mSelectedAccountId = account.getAccountId();
            performFavorite(mShowFavorite);

            mIsAccountSelectionTriggered = false;
            mShowFavorite = false;
            mSelectedAccountId = 0l;
        }
    }

    /**
     * The message must be a TwitterMessage, or the cast throws. Without a registered callback the
     * action is silently dropped.
     */
    private void handleTwitterAction(Integer messageTypeVal) {
        TwitterMessage twitterMessage = getTwitterMessage();
        InboundMessageActionsFragment.Callbacks callback = getCallback(InboundMessageActionsFragment.Callbacks.class);
        if (callback != null) {
            callback.onInboundMessageAction(twitterMessage, messageTypeVal);
        }
    }

    private void handleFavorite(boolean favorite) {
        final boolean isEnableAccountSelectionForFavorite = BootstrapUtil.showAccountSelectionOnTwitterFavorite();
        // Needs a non-null inbound message. Only these three source types, matched exactly, can
        // route through the account picker.
        final boolean isListeningOrHistorical = "LISTENING".equals(getInboundMessage().getSourceType()) || "PERSISTENT".equals(getInboundMessage().getSourceType()) ||
                "PERSISTENT_SEARCH".equals(getInboundMessage().getSourceType());
        // Example: with the bootstrap flag on and source PERSISTENT, the picker is shown and the
        // request waits for onAccountSelected. With source STREAM, or with the flag off, the
        // request starts at once.
        final boolean showAccountSelection = isEnableAccountSelectionForFavorite && isListeningOrHistorical;
        if (!showAccountSelection) {
            performFavorite(favorite);
        } else {
            mIsAccountSelectionTriggered = true;
            mShowFavorite = favorite;

            InboundMessageActionsFragment.Callbacks callback = getCallback(InboundMessageActionsFragment.Callbacks.class);
            if (callback != null) {
                callback.showAccountPicker(Collections.singletonList(AccountType.TWITTER));
            }
        }
    }

    /**
     * The tag given to startRequest is the one onStartActionRequest and onFinishActionRequest
     * compare against, case-insensitively.
     */
    private void performFavorite(boolean favorite) {

        // Show progress while the favourite request runs
        if (favorite) {
            showProgressDialogFragment(R.string.favorite_message_status);
        } else {
            showProgressDialogFragment(R.string.undo_favorite_message_status);
        }

        InboundMessage message = getInboundMessage();
        mWorkFragment.startRequest(Arrays.asList(message), "twitterFavoriteRequestTag");
    }

    @Override
    protected void onStartActionRequest(NetworkListener<Boolean> listener, String requestTag) {
        if ("twitterFavoriteRequestTag".equalsIgnoreCase(requestTag)) {

            TwitterMessage twitterMessage = getTwitterMessage();

            // The action direction comes from the message's current state, not from the caller's
            // choice: a message already favorited sends UNFAVORITE.
            final boolean favorite = !twitterMessage.isFavorite();
            // A picker choice takes precedence; otherwise the message's own account performs the
            // like.
            final long accountId = mSelectedAccountId != 0 ? mSelectedAccountId : twitterMessage.getAccountId();

            MessageActionRequestDTO messageActionRequestDTO = new MessageActionRequestDTO();
            messageActionRequestDTO.setUniversalMessageKey(twitterMessage.getUniversalMessageKey());
            messageActionRequestDTO.setChannelType(ChannelType.TWITTER);
            messageActionRequestDTO.setAccountId(accountId);
            if (favorite) {
                messageActionRequestDTO.setAction(MessageActionRequestDTO.ChannelMessageAction.FAVORITE);
            } else {
                messageActionRequestDTO.setAction(MessageActionRequestDTO.ChannelMessageAction.UNFAVORITE);
            }

            MessageService messageService = new MessageService();
            messageService.updateFavourite(messageActionRequestDTO, listener, listener);
        } else {
            // Any other tag resets the work fragment and closes the progress dialog without
            // sending anything.
            mWorkFragment.reset();
            dismissProgressDialogFragment();
        }
    }

    /**
     * Flips the local favorite flag, redraws the action list so like and unlike swap, and reports
     * the completed action to the host.
     */
    @Override
    protected void onFinishActionRequest(Boolean response, String requestTag) {
        if ("twitterFavoriteRequestTag".equalsIgnoreCase(requestTag)) {
            final TwitterMessage twitterMessage = getTwitterMessage();
            boolean favorite = twitterMessage.isFavorite();

            twitterMessage.setFavorite(!favorite);

            updateActionItemsView();

            Callbacks callback = getCallback(InboundMessageActionsFragment.Callbacks.class);
            if (callback != null) {
                // Uses the state before the flip: a message that was not favorite reports Like;
                // one that was reports Unlike.
                InboundActionType actionType = favorite ? InboundActionType.InboundActionTypeTwitterLike : InboundActionType.InboundActionTypeTwitterUnlike;
                callback.onInboundMessageAction(twitterMessage, actionType);
            }
        }
        // Runs for every tag, so the progress dialog is closed whichever request finished.
        dismissProgressDialogFragment();
    }

    /**
     * Throws ClassCastException if the inbound message is not a TwitterMessage; a null message
     * passes through unchanged.
     */
    private TwitterMessage getTwitterMessage() {
        return (TwitterMessage) getInboundMessage();
    }
}
