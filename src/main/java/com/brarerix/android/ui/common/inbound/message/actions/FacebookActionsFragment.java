/*
 * Decides which Facebook actions an inbound message offers and carries out the one chosen.
 * getChannelActionItems reads the message type, the owning account's admin status and permissions,
 * whether the sender blocks that account and whether the message came from an account feed, then
 * builds an ordered list through addActionItem, addLikeActionItem and addHideItem.
 * handleActionType sends comment and reply choices to the host Callbacks with a message type code,
 * while like and hide choices show a progress dialog and start a work request tagged with a
 * string. onStartActionRequest reads the message's current like or hidden flag for that tag and
 * sends the opposite action through MessageService, and onFinishActionRequest flips that flag,
 * dismisses the dialog and calls updateActionItemsView. The like and hidden flags stored on the
 * message are the state that menu building and the requests share.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageActionRequestDTO;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.facebook.FacebookCommentMessage;
import com.brarerix.android.beans.facebook.FacebookPostMessage;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment containing action items specific to Facebook channel inbound messages
 * like Like, Unlike, Comment, Reply, Hide, Unhide, comment on post.
 */
public class FacebookActionsFragment extends InboundMessageActionsFragment {
    /**
     * Every flag is computed once up front and then combined per message type; the order of the
     * add calls sets the order of the returned list, and a message type matching no branch returns
     * an empty list.
     */
    @Override
    protected List<InboundActionType> getChannelActionItems() {
        //list of facebook actions for this facebook inbound message
        InboundMessage inboundMessage = getInboundMessage();

        Long accountId = inboundMessage.getAccountId();
        int messageType = inboundMessage.getMessageType();
        // When the sender's profile lists this account as blocking it, like, hide, comment and
        // reply are all withheld, but delete is not, because hasDeletePermission does not include
        // the blocked check.
        boolean isProfileBlocked = isProfileBlockedForAccount(inboundMessage, accountId);
        // Messages whose source type is "ACCOUNT" count as the account's own feed; like, hide and
        // the deletes on posts and group posts require it.
        boolean isSocialFeed = "ACCOUNT".equals(inboundMessage.getSourceType());

        // account is null when no bootstrap account matches the id; isAdminAccount and
        // isAccountFbProfile are then false, and the PermissionUtil checks receive null.
        Account account = BootstrapUtil.getAccount(accountId);

        boolean isAdminAccount = account != null && account.isAdmin();
        boolean isBrandPost = inboundMessage.isBrandPost();
        boolean hasEngagementRole = hasEngagementRole();
        boolean hasEngagementAccountPermission = PermissionUtil.canEngage(account);
        //User is having engagement role + account permission
        boolean hasEngageRoleAndPermission = (hasEngagementRole) && (hasEngagementAccountPermission);
        // Channel-action permission drives like and hide; engagement role and permission drive
        // comment and reply, so the two sets of items can appear independently.
        boolean hasChannelActionAccountPermission = PermissionUtil.canPerformChannelActions(account);
        //accountPermission + not blocked
        boolean canPerformChannelAction = (!isProfileBlocked) && (hasChannelActionAccountPermission);
        //account perform channel action & is admin account.
        boolean canPerformChannelActionAndIsAdmin = (canPerformChannelAction) && (isAdminAccount);

        /**
         * Checking if accounts exist which can comment on given message.
         * Account-sourced messages always have one; for other messages, transient messages
         * or the lack of accessible Facebook accounts with engagement permission rule it out.
         */
        boolean hasCommentingAccount;
        // The check short-circuits: an ACCOUNT-sourced message gives true without either check
        // running, while for example a transient message from another source gives false, so the
        // post Comment item is withheld even for a user who can engage.
        if (!isSocialFeed && (MessageUtil.isTransientMessage(inboundMessage)
                || !BootstrapUtil.hasAccessibleAccountsWithEngagementPermission(ChannelType.FACEBOOK))) {
            hasCommentingAccount = false;
        } else {
            hasCommentingAccount = true;
        }

        //message is from admin aacount and is not blocked
        boolean isAdminAccountAndProfileNotBlocked = (isAdminAccount) && (!isProfileBlocked);
        //user has engage role + account permission & message is from admin account & not blocked
        boolean canEngage = (hasEngageRoleAndPermission) && (isAdminAccountAndProfileNotBlocked);
        //has account permission + message not deleted + has delete permission
        boolean hasDeletePermission = (hasChannelActionAccountPermission) &&
                (!inboundMessage.isDeleted()) &&
                (PermissionUtil.hasDeletePermission());

        // Used only to withhold Reply on comments.
        boolean isAccountFbProfile = (account != null && account.getChannelAccountType() == AccountType.FBPROFILE);
        List<InboundActionType> facebookActionTypes = new ArrayList<InboundActionType>();
        // Post branch; it is the only place hasCommentingAccount is consulted.
        if (messageType == MessageConstants.FB_POST_TYPE_CODE) {
            //for facebook post
            //like + comment + hide + delete
            addLikeActionItem(facebookActionTypes, (isSocialFeed) &&
                    (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasLikePermission()));
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookComment, (hasCommentingAccount) && (canEngage));
            // Brand posts never get Hide or Unhide; which of the two appears is chosen inside
            // addHideItem from the stored hidden flag.
            addHideItem(facebookActionTypes, (isSocialFeed) && (!isBrandPost) &&
                    (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasHidePermission()));
            // Unlike the comment and reply branches, deleting a post also requires the message to
            // come from the account's feed.
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeDelete, (isSocialFeed) &&
                    (hasDeletePermission) &&
                    (isAdminAccount));
        } else if (messageType == MessageConstants.FB_COMMENT_TYPE_CODE) {
            //for facebook comment (on post)
            addLikeActionItem(facebookActionTypes, (isSocialFeed) &&
                    (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasLikePermission()));
            // Comment-on-post needs only canEngage, without the commenting-account check used for
            // posts.
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookCommentOnPost, canEngage);
            //reply is not offered when the account is a Facebook profile
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookReply,
                    (canEngage) && (!isAccountFbProfile));

            // Delete here needs only delete permission and an admin account, regardless of feed
            // source.
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeDelete, (hasDeletePermission) &&
                    (isAdminAccount));
            // Hide is added after Delete here, so in this branch Hide/Unhide ends the list,
            // whereas on posts it sits before Delete.
            addHideItem(facebookActionTypes, (isSocialFeed) && (!isBrandPost) &&
                    (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasHidePermission()));
        } else if (messageType == MessageConstants.FB_REPLY_TYPE_CODE) {
            //for facebook reply (on commment)
            addLikeActionItem(facebookActionTypes, (isSocialFeed) && (canEngage) &&
                    (PermissionUtil.hasLikePermission()));
            // For replies, Like depends on canEngage (engagement role and permission, admin, not
            // blocked) instead of the channel-action permission used by the other branches.
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookReplyOnComment, canEngage);
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeDelete,
                    (hasDeletePermission) && (isAdminAccount));
            addHideItem(facebookActionTypes, (isSocialFeed) && (!isBrandPost) &&
                    (canPerformChannelActionAndIsAdmin) && (PermissionUtil.hasHidePermission()));
        } else if (messageType == MessageConstants.FB_GROUP_POST) {
            //for facebook posts on a facebook group
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookComment, (isSocialFeed) && (canEngage));
            // Group posts offer no Hide item, and Comment is listed before Like.
            addLikeActionItem(facebookActionTypes, (isSocialFeed) && (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasLikePermission()));
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeDelete,
                    (isSocialFeed) && (hasDeletePermission) && (isAdminAccount));
        } else if (messageType == MessageConstants.FB_GROUP_COMMENT) {
            //for facebook comments on a facebook group
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookCommentOnPost, canEngage);
            addLikeActionItem(facebookActionTypes, (isSocialFeed) && (canPerformChannelActionAndIsAdmin) &&
                    (PermissionUtil.hasLikePermission()));
            // As on ordinary comments, group comment delete does not require the message to come
            // from the account's feed.
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeDelete,
                    (hasDeletePermission) && (isAdminAccount));
        } else if (isPrivateMessage(messageType)) {
            //for facebook sent/received private messages
            addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeFacebookReply, canEngage);
        }
        return facebookActionTypes;
    }

    /**
     * Appends only when the flag is true, so callers pass the whole visibility condition as one
     * boolean.
     */
    private void addActionItem(List<InboundActionType> facebookActionTypes, InboundActionType facebookActionType,
                               boolean shouldShowAction) {
        if (shouldShowAction) {
            facebookActionTypes.add(facebookActionType);
        }
    }

    /**
     * Adds exactly one of Like or Unlike when allowed, chosen from the stored like flag; a message
     * that is neither a post nor a comment keeps likeFlag false and gets Like.
     */
    private void addLikeActionItem(List<InboundActionType> facebookActionTypes, boolean shouldShowAction) {
        if (shouldShowAction) {
            InboundMessage inboundMessage = getInboundMessage();
            boolean likeFlag = false;
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                likeFlag = fbPostMessage.getLikeFlag();
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage fbCommentMessage = (FacebookCommentMessage) inboundMessage;
                likeFlag = fbCommentMessage.getLikeFlag();
            }
            // Example: a post whose like flag is true gets Unlike; after a successful toggle in
            // onFinishActionRequest the flag is false and the next build gives Like.
            if (likeFlag) {
                //message is already liked. So we display unlike option.
                facebookActionTypes.add(InboundActionType.InboundActionTypeFacebookUnlike);
            } else {
                facebookActionTypes.add(InboundActionType.InboundActionTypeFacebookLike);
            }
        }
    }

    /**
     * A null hidden flag on a post or comment is treated as not hidden and written back as false,
     * so the later reads of getHidden in onStartActionRequest and onFinishActionRequest see a
     * value rather than null.
     */
    private void addHideItem(List<InboundActionType> facebookActionTypes, boolean shouldShowAction) {
        if (shouldShowAction) {
            InboundMessage inboundMessage = getInboundMessage();
            Boolean hidden = null;
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                hidden = fbPostMessage.getHidden();
                if (hidden == null) {
                    hidden = false;
                    fbPostMessage.setHidden(false);
                }
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage commentMessage = (FacebookCommentMessage) inboundMessage;
                hidden = commentMessage.getHidden();
                if (hidden == null) {
                    hidden = false;
                    commentMessage.setHidden(false);
                }
            }
            // hidden stays null only for messages that are neither post nor comment; then nothing
            // is added even though shouldShowAction was true.
            if (hidden != null) {
                // shouldShowAction is already known true here, so addActionItem always appends.
                if (hidden) {
                    //message is already hidden. So we display unhide option.
                    addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeUnhide, shouldShowAction);
                } else {
                    addActionItem(facebookActionTypes, InboundActionType.InboundActionTypeHide, shouldShowAction);
                }
            }
        }
    }

    @Override
    protected void handleActionType(InboundActionType inboundActionType) {
        // Comment variants map to the comment type code; reply variants map to a code chosen by
        // whether the message itself is private.
        switch (inboundActionType) {
            case InboundActionTypeFacebookLike: {
                //facebook like action.
                handleLike(true);
                break;
            }
            case InboundActionTypeFacebookUnlike: {
                //facebook unlike action.
                handleLike(false);
                break;
            }
            case InboundActionTypeFacebookComment:
            case InboundActionTypeFacebookCommentOnPost: {
                //facebook comment action.
                handleFacebookAction(MessageConstants.FB_COMMENT_TYPE_CODE);
                break;
            }
            // Example: Reply on a received or sent private message opens a flow with
            // FB_SENT_PRIVATE_MESSAGE_TYPE_CODE, while Reply on a comment or ReplyOnComment on a
            // reply uses FB_REPLY_TYPE_CODE.
            case InboundActionTypeFacebookReply:
            case InboundActionTypeFacebookReplyOnComment: {
                //facebook reply action
                InboundMessage inboundMessage = getInboundMessage();
                final int messageType = inboundMessage.getMessageType();
                if (isPrivateMessage(messageType)) {
                    handleFacebookAction(MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE);
                } else {
                    //it is reply to a comment action.
                    handleFacebookAction(MessageConstants.FB_REPLY_TYPE_CODE);
                }
                break;
            }
            case InboundActionTypeHide: {
                //facebook hide action
                handleHide(true);
                break;
            }
            case InboundActionTypeUnhide: {
                //facebook unhide action
                handleHide(false);
                break;
            }
        }
    }

    /**
     * Passes the message and the type code of the message to compose to the host's Callbacks; when
     * getCallback returns null the choice has no effect.
     */
    private void handleFacebookAction(Integer messageTypeVal) {
        InboundMessage inboundMessage = getInboundMessage();
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onInboundMessageAction(inboundMessage, messageTypeVal);
        }
    }

    /**
     * shouldLike only picks the dialog text; the request carries just the message and a tag, and
     * like versus unlike is decided again in onStartActionRequest from the stored flag.
     */
    private void handleLike(boolean shouldLike) {
        if (shouldLike) {
            showProgressDialogFragment(R.string.like_message_status);
        } else {
            showProgressDialogFragment(R.string.unlike_message_status);
        }
        // The tag string must match the one tested in onStartActionRequest and
        // onFinishActionRequest, otherwise the request resets instead of sending.
        InboundMessage inboundMessage = getInboundMessage();
        //start like request
        mWorkFragment.startRequest(Arrays.asList(inboundMessage), "facebookLikeRequestTag");
    }

    /**
     * Same pattern as handleLike: the boolean chooses the dialog text, and hide versus unhide is
     * decided later from the stored hidden flag.
     */
    private void handleHide(boolean shouldHide) {
        //Show an indeterminate progress dialog
        if (shouldHide) {
            showProgressDialogFragment(R.string.hide_message_status);
        } else {
            showProgressDialogFragment(R.string.unhide_message_status);
        }
        InboundMessage inboundMessage = getInboundMessage();
        mWorkFragment.startRequest(Arrays.asList(inboundMessage), "facebookHideRequestTag");
    }

    /**
     * For a known tag, re-reads the current flag and sends the opposite action, passing the same
     * listener for both listener parameters; an unknown tag resets the work fragment and dismisses
     * the progress dialog without sending anything.
     */
    @Override
    protected void onStartActionRequest(NetworkListener<Boolean> listener, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();
        if ("facebookLikeRequestTag".equalsIgnoreCase(requestTag)) {
            //code to like a facebook post
            boolean shouldLike = true;
            // Example: a post with like flag true gives shouldLike false and sends UNLIKE; a
            // message that is neither post nor comment keeps the default true and sends LIKE.
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                shouldLike = !fbPostMessage.getLikeFlag();
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage fbCommentMessage = (FacebookCommentMessage) inboundMessage;
                shouldLike = !fbCommentMessage.getLikeFlag();
            }
            MessageActionRequestDTO.ChannelMessageAction action;
            if (shouldLike) {
                action = MessageActionRequestDTO.ChannelMessageAction.LIKE;
            } else {
                action = MessageActionRequestDTO.ChannelMessageAction.UNLIKE;
            }
            new MessageService().takeMessageAction(inboundMessage, action, listener, listener, -1L);
        } else if ("facebookHideRequestTag".equalsIgnoreCase(requestTag)) {
            //code to hide a facebook post
            boolean shouldHide = true;
            // Hide and Unhide are only offered after addHideItem has replaced a null hidden flag
            // with false, so the negation here reads a set value.
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                shouldHide = !fbPostMessage.getHidden();
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage facebookCommentMessage = (FacebookCommentMessage) inboundMessage;
                shouldHide = !facebookCommentMessage.getHidden();
            }
            MessageActionRequestDTO.ChannelMessageAction action;
            if (shouldHide) {
                action = MessageActionRequestDTO.ChannelMessageAction.HIDE;
            } else {
                action = MessageActionRequestDTO.ChannelMessageAction.UNHIDE;
            }
            new MessageService().takeMessageAction(inboundMessage, action, listener, listener, -1L);
        } else {
            //reset worker fragment
            mWorkFragment.reset();
            //dismiss any progress dialog
            dismissProgressDialogFragment();
        }
    }

    @Override
    protected void onFinishActionRequest(Boolean response, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();
        // The flag flip is driven by requestTag alone; response is not read here.
        if ("facebookLikeRequestTag".equalsIgnoreCase(requestTag)) {
            //return from facebook like request. toggle like flag on inbound message
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                final boolean likeFlag = (fbPostMessage.getLikeFlag());
                fbPostMessage.setLikeFlag(!likeFlag);
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage fbCommentMessage = (FacebookCommentMessage) inboundMessage;
                final boolean likeFlag = (fbCommentMessage.getLikeFlag());
                fbCommentMessage.setLikeFlag(!likeFlag);
            }
        } else if ("facebookHideRequestTag".equalsIgnoreCase(requestTag)) {
            //return from facebook hide request. toggle hide flag on inbound message
            if (inboundMessage instanceof FacebookPostMessage) {
                FacebookPostMessage fbPostMessage = (FacebookPostMessage) inboundMessage;
                final boolean hideFlag = (fbPostMessage.getHidden());
                fbPostMessage.setHidden(!hideFlag);
            } else if (inboundMessage instanceof FacebookCommentMessage) {
                FacebookCommentMessage fbCommentMessage = (FacebookCommentMessage) inboundMessage;
                final boolean hideFlag = (fbCommentMessage.getHidden());
                fbCommentMessage.setHidden(!hideFlag);
            }
        }
        //dismiss progress dialog
        dismissProgressDialogFragment();
        // Runs for every tag after the dialog is dismissed, so the item list reflects the flipped
        // flag, e.g. Like now shows as Unlike.
        updateActionItemsView();
    }

    /**
     * A message with no sender profile counts as not blocked.
     */
    private boolean isProfileBlockedForAccount(InboundMessage inboundMessage, Long accountId) {
        // Compares the Long accountId by equals against the ids in the profile's blocking list.
        boolean isProfileBlocked = false;
        InboundProfile inboundProfile = inboundMessage.getSenderProfile();
        if (inboundProfile != null) {
            List<Long> accountsBlockingUser = inboundProfile.getAccountsBlockingUser();
            //check if profile is blocked for given account
            isProfileBlocked = accountsBlockingUser.contains(accountId);
        }
        return isProfileBlocked;
    }

    /**
     * Received and sent private messages are treated alike, both when building the Reply item and
     * when routing it.
     */
    private boolean isPrivateMessage(long messageType) {
        return (messageType == MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE) ||
                (messageType == MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE);
    }

}
