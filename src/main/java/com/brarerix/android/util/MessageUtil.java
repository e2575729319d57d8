/*
 * Static helpers that inspect inbound and outbound messages for display and publishing checks.
 * Inbound helpers decide the transient state, the dog-ear icon and its matching content
 * description, and rewrite message text. The icon and the description are built from the same
 * flags in the same order of precedence. Outbound helpers branch on whether a BaseOutboundMessage
 * is a Message, with many account ids and account group ids, or a Post, with one account id. They
 * resolve accounts, permissions and group access through BootstrapUtil, PermissionUtil and
 * PublishingHelper at call time, and no state is kept between calls.
 */
package com.brarerix.android.util;

import android.text.TextUtils;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.facebook.FacebookCommentMessage;
import com.brarerix.android.beans.facebook.FacebookPostMessage;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.URLEntity;
import com.brarerix.android.beans.instagram.InstagramInboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MessageUtil {

    /**
     * Wraps the single message in a one-element list. A null message gives a list holding null,
     * which the loop skips, so the result is false.
     */
    public static boolean isTransientMessage(InboundMessage message) {
        return isTransientMessage(Arrays.asList(message));
    }

    /**
     * True as soon as any non-null message lacks a source id. A null or empty list, or a list
     * holding only null entries, gives false.
     */
    public static boolean isTransientMessage(List<InboundMessage> messages) {
        boolean isTransient = false;
        if (!CollectionUtils.isEmpty(messages)) {
            for (InboundMessage message : messages) {
                if (message != null && message.getSourceId() == null) {
                    isTransient = true;
                    break;
                }
            }
        }
        return isTransient;
    }

    /**
     * Maps sent and comment type codes to fixed English titles, and any other code returns null.
     * Both the sent-reply code and the Facebook reply code give "Reply".
     */
    public static String getTitleForMessageType(Integer type) {
        String title = null;
        if (MessageConstants.SENT_DM_TYPE_CODE == type) {
            title = "Direct Message";
        } else if (MessageConstants.SENT_REPLY_TYPE_CODE == type) {
            title = "Reply";
        } else if (MessageConstants.SENT_RETWEET_TYPE_CODE == type) {
            title = "Retweet";
        } else if (MessageConstants.FB_COMMENT_TYPE_CODE == type) {
            title = "Comment";
        } else if (MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE == type) {
            title = "Private Message";
        } else if (MessageConstants.FB_REPLY_TYPE_CODE == type) {
            title = "Reply";
        } else if (MessageConstants.GPLUS_COMMENT == type) {
            title = "Comment";
        }
        return title;
    }

    /**
     * Precedence runs favorite plus replied, then favorite plus scheduled, then favorite alone.
     * Only messages that are neither favorite nor replied can get the scheduled icon or -1. The
     * default reply icon is kept for replied messages and for messages with a brand comment inside
     * a Twitter conversation. Example: a message that is not replied, not scheduled and not
     * favorite, with a brand comment but not from Twitter, gives -1, because hasConversation stays
     * false for non-Twitter messages.
     */
    public static int getDogEarImageResource(final InboundMessage message) {
        int icon = R.drawable.dogear_reply;
        final boolean isResponded = message.isHasBrandResponded();
        final boolean isScheduled = message.isHasScheduledComment();
        final boolean isFavorite = isFavorite(message);
        final boolean hasBrandComment = message.isHasBrandComment();

        boolean hasConversation = false;
        if (message instanceof TwitterMessage) {
            hasConversation = ((TwitterMessage) message).hasConversation;
        }

        if (isResponded && isFavorite) {
            icon = R.drawable.dogear_reply_fav;
        } else if (isScheduled && isFavorite) {
            icon = R.drawable.dogear_unpublish_fav;
        } else if (isFavorite) {
            icon = R.drawable.dogear_fav;
        } else if (!isResponded) {
            if (isScheduled) {
                icon = R.drawable.dogear_unpublish;
            } else if (!(hasBrandComment && hasConversation)) {
                icon = -1;
            }
        }

        return icon;
    }

    /**
     * Walks the same flags in the same order as getDogEarImageResource, so the label matches the
     * icon. Where that method returns -1, this one returns null. Example: a replied message that
     * is not favorite gives "replied", which matches the default reply icon.
     */
    public static String getContentDescriptionForDogEarIcon(final InboundMessage message) {
        String contentDescription = null;
        final boolean isResponded = message.isHasBrandResponded();
        final boolean isScheduled = message.isHasScheduledComment();
        final boolean isFavorite = isFavorite(message);
        final boolean hasBrandComment = message.isHasBrandComment();

        boolean hasConversation = false;
        if (message instanceof TwitterMessage) {
            hasConversation = ((TwitterMessage) message).hasConversation;
        }

        if (isResponded && isFavorite) {
            contentDescription = "replied_and_favorite";
        } else if (isScheduled && isFavorite) {
            contentDescription = "scheduled_and_favorite";
        } else if (isFavorite) {
            contentDescription = "favorite";
        } else if (isResponded) {
            contentDescription = "replied";
        } else if (isScheduled) {
            contentDescription = "scheduled";
        } else if (hasBrandComment && hasConversation) {
            contentDescription = "commented";
        }

        return contentDescription;
    }

    /**
     * Favorite means the Twitter favorite flag, the Facebook like flag on posts or comments, or
     * the Instagram like. Any other message type counts as not favorite.
     */
    private static boolean isFavorite(final InboundMessage message) {
        boolean isFavorite = false;
        if (message instanceof TwitterMessage) {
            isFavorite = ((TwitterMessage) message).isFavorite();
        } else if (message instanceof FacebookPostMessage) {
            FacebookPostMessage fbPostMessage = ((FacebookPostMessage) message);
            isFavorite = fbPostMessage.getLikeFlag();
        } else if (message instanceof FacebookCommentMessage) {
            FacebookCommentMessage fbCommentMessage = ((FacebookCommentMessage) message);
            isFavorite = fbCommentMessage.getLikeFlag();
        } else if (message instanceof InstagramInboundMessage) {
            isFavorite = ((InstagramInboundMessage) message).isLike();
        }
        return isFavorite;
    }

    /**
     * Linear scan that stops at the first match. A null messageType matches a null entry.
     */
    public static boolean hasMessageType(Integer messageType, List<Integer> messageTypesList) {
        boolean hasMessageType = false;
        for (Integer type : messageTypesList) {
            // Compared by value. A null list throws.
            if (java.util.Objects.equals(type, messageType)) {
                hasMessageType = true;
                break;
            }
        }
        return hasMessageType;
    }

    /**
     * Determines whether or not the specified base outbound message object can be published or not.
     * @param message   The outbound message object that needs to be published.
     * @return          True if the specified outbound message object can be published.
     */
    public static boolean hasPublishingPermissionForAllAccounts(BaseOutboundMessage message) {
        boolean hasPermission = false;
        long msgType = message.getMessageType();
        if (message instanceof Message) {
            Message outboundMessage = (Message) message;
            List<Long> ids = outboundMessage.getAccountIds();
            // Every listed account must resolve through BootstrapUtil and pass the permission
            // check. An id with no account counts as no permission and ends the loop.
            if (!CollectionUtils.isEmpty(ids)) {
                hasPermission = true;
                for (Long id : ids) {
                    Account account = BootstrapUtil.getAccount(id);
                    if (!(account != null && hasPermissionToPublish(msgType, account))) {
                        hasPermission = false;
                        break;
                    }
                }
            } else if (CollectionUtils.isEmpty(ids) && !CollectionUtils.isEmpty(outboundMessage.getAccountGroupIds())) {
                hasPermission = true;
            }
        } else if (message instanceof Post) {
            Post post = (Post) message;
            Long accountId = post.getAccountId();
            Account account = BootstrapUtil.getAccount(accountId);
            if (account != null && hasPermissionToPublish(msgType, account)) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    /**
     * Only a Message with account group ids can fail. Every id must be among the accessible group
     * ids from BootstrapUtil, and a null accessible list fails at once. Posts, other subtypes and
     * messages with no group ids return true. Example: groups [a,b] with accessible [a] gives
     * false.
     */
    public static boolean hasAccessToAllAccountGroups(BaseOutboundMessage message) {
        boolean hasAccess = false;
        if(message instanceof Message) {
            List<String> accessibleGroupIds = BootstrapUtil.getAccessibleAccountGroupIds();
            Message messageObj = (Message) message;
            List<String> groupIds = messageObj.getAccountGroupIds();
            if(!CollectionUtils.isEmpty(groupIds)) {
                if(accessibleGroupIds == null) {
                    return false;
                }
                hasAccess = true;
                for(String id : groupIds) {
                    if(!accessibleGroupIds.contains(id)) {
                        hasAccess = false;
                        break;
                    }
                }
            } else {
                hasAccess = true;
            }
        }  else {
            hasAccess = true;
        }
        return hasAccess;
    }

    /**
     * Update-type messages need publish permission on the account, and every other message type
     * needs engage permission.
     */
    private static boolean hasPermissionToPublish(long msgType, Account account) {
        return MessageConstants.UPDATE_TYPE_CODE.longValue() == msgType
                ? PermissionUtil.canPublish(account) : PermissionUtil.canEngage(account);
    }

    /**
     * Only account ids present in the accessible-account map are compared. The first such account
     * fixes the channel type, and any later one with a different type returns false. Example: ids
     * [1,2,3], where 2 is not accessible and 1 and 3 share a type, gives true. Non-Message input,
     * or no accessible ids, gives true. A null id list makes the loop throw NullPointerException.
     */
    public static boolean hasAllAccessibleAccountsFromSameChannel(BaseOutboundMessage message) {
        if (message instanceof Message) {
            Map<Long, Account> accounts = BootstrapUtil.getAccessibleAccounts();
            Message outboundMessage = (Message) message;
            List<Long> ids = outboundMessage.getAccountIds();
            AccountType channelAccountType = null;
            for (Long id : ids) {
                if (accounts.containsKey(id)) {
                    Account account = BootstrapUtil.getAccount(id);
                    if (channelAccountType == null) {
                        channelAccountType = account.getChannelAccountType();
                    } else if (channelAccountType != account.getChannelAccountType()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean hasAccountGroups(BaseOutboundMessage message) {
        if (message instanceof Message) {
            Message outboundMessage = (Message) message;
            if(!CollectionUtils.isEmpty(outboundMessage.getAccountGroupIds())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses only the first account group id, so the message must have a non-empty group list, which
     * hasAccountGroups checks. Otherwise get(0) throws.
     */
    public static String getProfileNameForAccountGroups(Message message) {
        String accountGroupId = message.getAccountGroupIds().get(0);
        return AssetGroup.getNameFromAccountGroupId(accountGroupId);
    }

    /**
     * Supported types come from PublishingHelper for the message type. For a Message, direct
     * account ids and the accounts of every group, expanded by Utilities.getAllAccounts, are
     * checked together. The first resolved account whose channel type is unsupported makes the
     * result true. Ids with no account are skipped, and no ids at all gives false.
     */
    public static boolean hasUnsupportedAccountTypes(BaseOutboundMessage message) {
        boolean isUnsupported = false;
        List<AccountType> supportedAccountTypes = PublishingHelper.getSupportedAccountTypesForPublishing(message.getMessageType());
        if (message instanceof Message) {
            Message outboundMessage = (Message) message;
            List<Long> allAccountGroupSubAccountIds = new ArrayList<>();
            List<Long> ids = outboundMessage.getAccountIds();
            if(!CollectionUtils.isEmpty(ids)){
                allAccountGroupSubAccountIds.addAll(ids);
            }
            List<String> accountGroupIds = outboundMessage.getAccountGroupIds();
            if(!CollectionUtils.isEmpty(accountGroupIds)){
                for(String accountGroupId : accountGroupIds){
                    List<Long> subAccountIds = Utilities.getAllAccounts(accountGroupId);
                    if(!CollectionUtils.isEmpty(subAccountIds)){
                        allAccountGroupSubAccountIds.addAll(subAccountIds);
                    }
                }
            }
            for (Long id : allAccountGroupSubAccountIds) {
                Account account = BootstrapUtil.getAccount(id);
                if (account != null && !supportedAccountTypes.contains(account.getChannelAccountType())) {
                    isUnsupported = true;
                    break;
                } else {
                    isUnsupported = false;
                }
            }
        } else if (message instanceof Post) {
            Post post = (Post) message;
            Long id = post.getAccountId();
            Account account = BootstrapUtil.getAccount(id);
            // A Post whose account cannot be resolved is treated as supported.
            if (account != null && !supportedAccountTypes.contains(account.getChannelAccountType())) {
                isUnsupported = true;
            } else {
                isUnsupported = false;
            }
        }
        return isUnsupported;
    }

    /**
     * Counts both received and sent direct messages.
     */
    public static boolean isTwitterDirectMessage(TwitterMessage message) {
        int msgType = message.getMessageType();
        return msgType == MessageConstants.REC_DM_TYPE_CODE.intValue() || msgType == MessageConstants.SENT_DM_TYPE_CODE.intValue();
    }

    public static boolean hasProfile(InboundMessage msg) {
        return msg.getSenderProfile() != null;
    }

    /**
     * Message ids and post ids are separate fields, and any other subtype gives null.
     */
    public static Long getOutboundMessageId(BaseOutboundMessage outboundMessage) {
        Long messageId = null;
        if (outboundMessage instanceof Message) {
            messageId = ((Message) outboundMessage).getMessageId();
        } else if (outboundMessage instanceof Post) {
            messageId = ((Post) outboundMessage).getPostId();
        }
        return messageId;
    }

    public static String getActualComment(String commentText) {
        if (!TextUtils.isEmpty(commentText)) {
            commentText = commentText.replaceAll("@\\[([^:]*):([^:\\]]*)([:ug]*)?\\]", "@$2");
        }
        return commentText;
    }

    /**
     * Non-Twitter messages return the raw text untouched. Twitter text has each URL entity listed
     * under the "message" key replaced by its display form, or by its expanded form when
     * expandedUrl is true. Null input returns null.
     */
    public static String getTruncatedTwitterMessage(InboundMessage inboundMessage, boolean expandedUrl) {
        String rawMessage = null;
        if (inboundMessage == null) {
            return null;
        } else if (inboundMessage.getChannelType() != ChannelType.TWITTER) {
            rawMessage = inboundMessage.getRawMessage();
        } else {
            rawMessage = inboundMessage.getRawMessage();
            if (!com.brarerix.truffle.util.TextUtils.isEmpty(rawMessage)) {
                Map<String, List<URLEntity>> urlEntityMap = inboundMessage.getUrlEntities();
                if (!MapUtils.isEmpty(urlEntityMap)) {
                    List<URLEntity> urlEntityList = urlEntityMap.get("message");
                    if (!CollectionUtils.isEmpty(urlEntityList)) {
                        // String.replace swaps every literal occurrence, so a link that appears
                        // twice is rewritten twice. Entities are applied in list order on the
                        // already rewritten text.
                        String resolvedString = new String(rawMessage);
                        for (URLEntity urlEntity : urlEntityList) {
                            String url = urlEntity.getUrl();
                            String urlReplacement = urlEntity.getDisplayUrl();
                            if (expandedUrl) {
                                urlReplacement = urlEntity.getExpandedUrl();
                            }
                            // An entity with an empty url or an empty replacement is skipped,
                            // leaving that link as it is.
                            if (!com.brarerix.truffle.util.TextUtils.isEmpty(url)
                                    && !com.brarerix.truffle.util.TextUtils.isEmpty(urlReplacement)) {
                                resolvedString = resolvedString.replace(url, urlReplacement);
                            }
                        }
                        rawMessage = resolvedString;
                    }
                }
            }
        }
        return rawMessage;
    }
}
