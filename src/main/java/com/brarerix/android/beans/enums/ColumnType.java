/*
 * Describes each kind of message column the app can show: its label, the message type codes it
 * collects for a given channel, and whether its source type is ACCOUNT or PERSISTENT_SEARCH. A
 * caller gets a constant, often through findByName with the constant's exact name. It then calls
 * getMsgType with a ChannelType to learn which MessageConstants codes belong in that column, and
 * getSourceType to learn where the column is fed from. getMsgType gives one of four answers: the
 * base method's empty list for constants that don't override it, a code list for a supported
 * channel, null for an unsupported channel, or, for the two Facebook group columns, an
 * IllegalStateException. Each constant holds only its display name, set once when the enum is
 * built, so no call order matters.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.beans.SourceType;
import com.brarerix.android.constants.MessageConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Behaviour differs per constant through constant-specific class bodies that override getMsgType,
 * getSourceType or both; constants with no body inherit the base methods at the bottom. Display
 * names are not unique: "Inbox", "Activity", "Search", "Posts", "Comments", "Group Comments",
 * "Assigned To Me" and "Assigned By Me" each label more than one constant. Only the constant name
 * identifies a column. ordinal() follows declaration order, so inserting a constant shifts the
 * ordinal of every constant after it.
 */
public enum ColumnType {

    /**
     * This and the next three search columns override only getSourceType. getMsgType therefore
     * falls through to the base method and returns an empty list for every channel, rather than
     * null.
     */
    LISTENING_CONVERSATIONS("Conversations") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SEARCH("Persistent Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SEARCH_WITH_FILTERS("Persistent Search With Filters") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    CHANNEL_SEARCH("Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    /**
     * Only WordPress is served here, with the same post code that POSTS and WORDPRESS_BLOGS return
     * for WordPress. So for a WordPress channel the three columns select the same message type.
     */
    INBOX("Inbox") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case WORDPRESS-> {
                    return Arrays.asList(MessageConstants.WP_POST_TYPE_CODE.longValue());
                }
                // Returns null, not an empty list, for any other channel. Callers have to tell
                // this apart from the empty list returned by constants that keep the base method.
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Shares the display name "Activity" with the Gowalla ACTIVITY column, so the two can only be
     * told apart by constant name.
     */
    MARKETO_ACTIVITY("Activity") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case MARKETO-> {
                    return Arrays.asList(MessageConstants.MARKETO_ACTIVITY.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    RECEIVED_DIRECT_MESSAGES("Received Direct Messages") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.REC_DM_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Each of the four supported channels maps to its own reply code, so
     * REPLIES.getMsgType(SINA_WEIBO) gives the Weibo reply code and not the Twitter one. The
     * Facebook branch builds its list with singletonList and the others with Arrays.asList. Both
     * lists have a fixed size, so callers cannot add codes to the result.
     */
    REPLIES("Replies") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.REPLY_TYPE_CODE.longValue());
                }
                case SINA_WEIBO-> {
                    return Arrays.asList(MessageConstants.WEIBO_REPLY_TYPE_CODE.longValue());
                }
                case FACEBOOK-> {
                    return Collections.singletonList(MessageConstants.FB_REPLY_TYPE_CODE.longValue());
                }
                case JIVE-> {
                    return Arrays.asList(MessageConstants.JIVE_REPLY.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Mentions exist for Twitter and Sina Weibo only; any other channel, LinkedIn included,
     * returns null.
     */
    MENTIONS("Mentions") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.REC_MENTION_TYPE_CODE.longValue());
                }
                case SINA_WEIBO-> {
                    return Arrays.asList(MessageConstants.WEIBO_MENTION_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    RETWEETS("Retweets") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.RETWEET_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns the same Twitter update code as LISTS, so for Twitter these two columns ask for the
     * same message type.
     */
    MY_TWEETS("My Tweets") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.UPDATE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    SENT_DIRECT_MESSAGES("Sent Direct Messages") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.SENT_DM_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Has no class body, so it inherits both base methods: an empty code list for any channel and
     * the ACCOUNT source type.
     */
    LIKES("My Likes"),
    /**
     * TIMELINE and FILTERED_TIMELINE return the identical Twitter timeline code. The message type
     * list alone cannot distinguish the two columns.
     */
    TIMELINE("Timeline") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.TIMELINE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    FILTERED_TIMELINE("Filtered Timeline") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.TIMELINE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    FAV_TWEETS("Favorite Tweets") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.REC_MENTION_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LISTS("Lists") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TWITTER-> {
                    return Arrays.asList(MessageConstants.UPDATE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Unlike most columns, an unsupported channel throws here instead of returning null. name()
     * inside the constant body is this constant's own name, so GROUP_POSTS.getMsgType(TWITTER)
     * throws with the message "Invalid channel type for TWITTER for GROUP_POSTS".
     */
    GROUP_POSTS("Group Posts") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FACEBOOK-> {
                    return Arrays.asList(MessageConstants.FB_GROUP_POST.longValue());
                }
                default-> {
                    throw new IllegalStateException("Invalid channel type for " + channelType.name() + " for " + name());
                }
            }
        }
    },
    /**
     * Throws for any non-Facebook channel, the same way GROUP_POSTS does. Its display name "Group
     * Comments" is also used by LINKED_IN_GROUP_COMMENT, which returns null instead of throwing
     * for a wrong channel.
     */
    GROUP_COMMENTS("Group Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FACEBOOK-> {
                    return Arrays.asList(MessageConstants.FB_GROUP_COMMENT.longValue());
                }
                default-> {
                    throw new IllegalStateException("Invalid channel type for " + channelType.name() + " for " + name());
                }
            }
        }
    },
    /**
     * Covers seven channels, each with its own post code. For example, POSTS.getMsgType(TUMBLR)
     * yields a one-element list holding the Tumblr post code, while POSTS.getMsgType(YOUTUBE)
     * returns null. The USER_FEEDBACK branch returns the same code as the NEW column, and the
     * SLIDESHARE branch the same code as MY_FAVORITES and NEWS_FEED.
     */
    POSTS("Posts") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case WORDPRESS-> {
                    return Arrays.asList(MessageConstants.WP_POST_TYPE_CODE.longValue());
                }
                case SINA_WEIBO-> {
                    return Arrays.asList(MessageConstants.WEIBO_STATUS_TYPE_CODE.longValue());
                }
                case FACEBOOK-> {
                    return Arrays.asList(MessageConstants.FB_POST_TYPE_CODE.longValue());
                }
                case LINKED_IN_GROUPS-> {
                    return Arrays.asList(MessageConstants.LKG_POST_TYPE_CODE.longValue());
                }
                case SLIDESHARE-> {
                    return Arrays.asList(MessageConstants.SS_POST_TYPE_CODE.longValue());
                }
                case TUMBLR-> {
                    return Arrays.asList(MessageConstants.TUMBLR_POST_TYPE_CODE.longValue());
                }
                case USER_FEEDBACK-> {
                    return Arrays.asList(MessageConstants.SF_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Reposts are only mapped for Sina Weibo; Tencent Weibo reposts go through
     * TENCENT_WEIBO_REPOST instead.
     */
    REPOSTS("Reposts") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case SINA_WEIBO-> {
                    return Arrays.asList(MessageConstants.WEIBO_REPOST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Covers seven channels. For USER_FEEDBACK it returns the brand comment code, which differs
     * from the comment code that IN_CONVERSATION returns for the same channel, so the two columns
     * select different messages.
     */
    COMMENTS("Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case WORDPRESS-> {
                    return Arrays.asList(MessageConstants.WP_COMMENT_TYPE_CODE.longValue());
                }
                case SINA_WEIBO-> {
                    return Arrays.asList(MessageConstants.WEIBO_COMMENT_TYPE_CODE.longValue());
                }
                case FACEBOOK-> {
                    return Arrays.asList(MessageConstants.FB_COMMENT_TYPE_CODE.longValue());
                }
                case JIVE-> {
                    return Arrays.asList(MessageConstants.JIVE_COMMENT.longValue());
                }
                case LINKED_IN_GROUPS-> {
                    return Arrays.asList(MessageConstants.LKG_COMMENT_TYPE_CODE.longValue());
                }
                case TUMBLR-> {
                    return Arrays.asList(MessageConstants.TUMBLR_COMMENT_TYPE_CODE.longValue());
                }
                case USER_FEEDBACK-> {
                    return Arrays.asList(MessageConstants.SF_BRAND_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns two codes for Facebook, the private message code and the sent private message code,
     * so the column takes in messages of both types.
     */
    PRIVATE_MESSAGES("Private Messages") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FACEBOOK-> {
                    return Arrays.asList(MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE.longValue(), MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns six codes for LinkedIn. Five of them are the codes of the five single-type company
     * columns that follow, job posting through comments. The sixth, profile change, has no column
     * of its own and appears only through this inbox.
     */
    LINKED_IN_COMPANY_INBOX("Company Inbox") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_JOB_POSTING.longValue(), MessageConstants.LINKED_IN_COMPANY_NEW_PRODUCT.longValue(), MessageConstants.LINKED_IN_COMPANY_POSITION_CHANGE.longValue(),
                            MessageConstants.LINKED_IN_COMPANY_PROFILE_CHANGE.longValue(), MessageConstants.LINKED_IN_COMPANY_STATUS_UPDATE.longValue(), MessageConstants.LINKED_IN_COMPANY_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_COMPANY_JOB_POSTING("Company Job Posting") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_JOB_POSTING.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_COMPANY_NEW_PRODUCT("Company New Product") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_NEW_PRODUCT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_COMPANY_POSITION_CHANGE("Company Position Change") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_POSITION_CHANGE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_COMPANY_STATUS_UPDATE("Company Status Update") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_STATUS_UPDATE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_COMPANY_COMMENTS("Company Status Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_COMPANY_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * The two codes here are exactly those of LINKED_IN_GROUP_POST and LINKED_IN_GROUP_COMMENT, so
     * this column is their union for a LinkedIn channel.
     */
    LINKED_IN_GROUP_INBOX("Group Inbox") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_GROUP_POST.longValue(), MessageConstants.LINKED_IN_GROUP_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_GROUP_POST("Group Post") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_GROUP_POST.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKED_IN_GROUP_COMMENT("Group Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_GROUP_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * YouTube only; YT_VIDEOS, YT_COMMENTS and YT_PLAYLIST each return null for any other channel.
     */
    YT_VIDEOS("Videos") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case YOUTUBE-> {
                    return Arrays.asList(MessageConstants.YT_VIDEOS_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns both the comment and the reply code, so replies to comments land in the same column
     * as the comments themselves.
     */
    YT_COMMENTS("Video Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case YOUTUBE-> {
                    return Arrays.asList(MessageConstants.YT_COMMENTS_TYPE_CODE.longValue(), MessageConstants.YT_REPLY_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    YT_PLAYLIST("My Playlist") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case YOUTUBE-> {
                    return Arrays.asList(MessageConstants.YT_PLAYLIST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * MY_FAVORITES and NEWS_FEED both return the same SlideShare post code that POSTS returns for
     * SlideShare.
     */
    MY_FAVORITES("My Favorites") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case SLIDESHARE-> {
                    return Arrays.asList(MessageConstants.SS_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    NEWS_FEED("Newsfeed") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case SLIDESHARE-> {
                    return Arrays.asList(MessageConstants.SS_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * These five SlideShare search columns override only getSourceType. Even for a SLIDESHARE
     * channel, getMsgType yields the base empty list.
     */
    SLIDESHARE_SEARCH_BY_TAGS("Search posts by tag") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SLIDESHARE_SEARCH_BY_USER("Search posts by user") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SLIDESHARE_SEARCH_BY_GROUP("Search posts by group") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SLIDESHARE_ADVANCED_SEARCH("Advanced Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    SLIDESHARE_SEARCH_USER_FAVORITES("Search favorites by User") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    /**
     * The only constant that overrides both getMsgType and getSourceType. For FOURSQUARE it
     * returns the check-in code that CHECK_INS also returns, but with PERSISTENT_SEARCH as source,
     * whereas CHECK_INS keeps ACCOUNT.
     */
    RECENT_CHECK_INS("Recent CheckIns") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_CHECKIN_TYPE_CODE);
                }
                default-> {
                    return null;
                }
            }
        }

        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    /**
     * Serves two channels, each with its own "my check-ins" code; any channel other than
     * Foursquare or Gowalla returns null.
     */
    MY_CHECK_INS("My CheckIns") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_MY_CHECKINS_TYPE_CODE.longValue());
                }
                case GOWALLA-> {
                    return Arrays.asList(MessageConstants.GW_MY_CHECKINS_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * This group of columns (updates, check-ins, tips, photos, specials) is Foursquare-only; each
     * returns a single-code list for FOURSQUARE and null otherwise.
     */
    UPDATE("Update") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_UPDATE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    CHECK_INS("CheckIns") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_CHECKIN_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TIPS("Tips") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_TIP_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    PHOTOS("Photos") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_PHOTO_TYPE_CODE);
                }
                default-> {
                    return null;
                }
            }
        }
    },
    SPECIALS("Specials") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FOURSQUARE-> {
                    return Arrays.asList(MessageConstants.FS_SPECIAL_TYPE_CODE);
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Gowalla-only; the display name "Activity" repeats MARKETO_ACTIVITY's.
     */
    ACTIVITY("Activity") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case GOWALLA-> {
                    return Arrays.asList(MessageConstants.GW_ACTIVITY_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Flickr-only; MY_PHOTOS and MY_PHOTO_COMMENTS return a photo code and a comment code
     * respectively, and null for other channels.
     */
    MY_PHOTOS("My Photos") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FLICKR-> {
                    return Arrays.asList(MessageConstants.FK_PHOTOS_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    MY_PHOTO_COMMENTS("My Photo Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case FLICKR-> {
                    return Arrays.asList(MessageConstants.FK_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Instagram-only, one code per column. The Instagram search columns further down have no
     * channel mapping and return the base empty list.
     */
    INSTAGRAM_MEDIA("Media") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case INSTAGRAM-> {
                    return Arrays.asList(MessageConstants.INSTAGRAM_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    INSTAGRAM_MEDIA_COMMENT("Comment") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case INSTAGRAM-> {
                    return Arrays.asList(MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * NEW and IN_CONVERSATION split USER_FEEDBACK messages between the post code and the comment
     * code.
     */
    NEW("New") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case USER_FEEDBACK-> {
                    return Arrays.asList(MessageConstants.SF_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    IN_CONVERSATION("In Conversation") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case USER_FEEDBACK-> {
                    return Arrays.asList(MessageConstants.SF_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns seven Tencent Weibo codes. It includes the private-message send code but not the
     * receive code, so a message with the receive type shows in TENCENT_WEIBO_PRIVATE_MESSAGE but
     * not here. It also includes the empty-reply code, which no single-type Tencent column
     * returns.
     */
    TENCENT_WEIBO_INBOX("Inbox") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_ORIGINAL_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_COMMENT_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_EMPTY_REPLY_TYPE_CODE.longValue(),
                            MessageConstants.TENCENT_WEIBO_MENTION_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_REPOST_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_REPLY_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TENCENT_WEIBO_ORIGINAL("Original") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_ORIGINAL_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TENCENT_WEIBO_COMMENTS("Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TENCENT_WEIBO_MENTION("Mention") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_MENTION_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Returns both the send and the receive private-message codes, making this the only Tencent
     * column that matches received private messages.
     */
    TENCENT_WEIBO_PRIVATE_MESSAGE("Private Message") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE.longValue(), MessageConstants.TENCENT_WEIBO_PRIVATE_MESSAGE_RECEIVE_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TENCENT_WEIBO_REPOST("Repost") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_REPOST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    TENCENT_WEIBO_REPLY("Reply") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case TENCENT_WEIBO-> {
                    return Arrays.asList(MessageConstants.TENCENT_WEIBO_REPLY_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Labelled "Posts" and GP_COMMENTS labelled "Comments", the same display names as POSTS and
     * COMMENTS, but these two answer only for GOOGLE_PLUS.
     */
    GP_ACTIVITY("Posts") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case GOOGLE_PLUS-> {
                    return Arrays.asList(MessageConstants.GPLUS_ACTIVITY.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    GP_COMMENTS("Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case GOOGLE_PLUS-> {
                    return Arrays.asList(MessageConstants.GPLUS_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * All four Instagram search columns, whether named persistent or channel search, override only
     * getSourceType and report PERSISTENT_SEARCH.
     */
    INSTAGRAM_MEDIA_PERSISTENT_SEARCH("Media Persistent Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    INSTAGRAM_TAGS_CHANNEL_SEARCH("Tags Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    INSTAGRAM_TAGS_PERSISTENT_SEARCH("Tags Persistent Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    INSTAGRAM_MEDIA_CHANNEL_SEARCH("Media Search") {
        @Override
        public SourceType getSourceType() {
            return SourceType.PERSISTENT_SEARCH;
        }
    },
    /**
     * Returns the group post and group comment codes only. The topic and topic comment codes of
     * the two VK topic columns below are not part of this inbox.
     */
    VK_GROUP_INBOX("Inbox") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case VK-> {
                    return Arrays.asList(MessageConstants.VK_GROUP_POST_TYPE_CODE.longValue(), MessageConstants.VK_GROUP_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    VK_GROUP_POST("Group Wall Post") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case VK-> {
                    return Arrays.asList(MessageConstants.VK_GROUP_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    VK_GROUP_COMMENT("Group Wall Comment") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case VK-> {
                    return Arrays.asList(MessageConstants.VK_GROUP_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * VK_GROUP_TOPIC and VK_GROUP_TOPIC_COMMENT each return a single VK code and null for any
     * other channel.
     */
    VK_GROUP_TOPIC("Topic") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case VK-> {
                    return Arrays.asList(MessageConstants.VK_GROUP_TOPIC_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    VK_GROUP_TOPIC_COMMENT("Topic Comment") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case VK-> {
                    return Arrays.asList(MessageConstants.VK_GROUP_TOPIC_COMMENT_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * The constants from here to FRIEND_FEED_PUBLIC_SEARCH have no class body. Each returns an
     * empty list from getMsgType, whatever the channel, and ACCOUNT from getSourceType.
     */
    ARCHIVED("Archived"),
    QUEUES("Queues"),
    PARTNER_QUEUES("Partner Queues"),
    ENHANCED_QUEUES("Enhanced Queues"),
    APPROVAL_REQUIRED("Approval Required"),
    APPROVAL_SENT("Approval Sent"),
    APPROVAL_QUEUE("Approval Queue"),
    SENT_MESSAGES("Sent"),
    IDEATION("Ideation"),
    IDEATION_TASKS("Ideation Tasks"),
    SUGGESTIONS("Suggestions"),
    SUGGESTIONS_FOR_ME("Suggestions Received"),
    SUGGESTIONS_BY_ME("Suggestions Sent"),
    DRAFTS("Draft"),
    SCHEDULED("Scheduled"),
    SAM_APPROVAL_SENT("Extension Requests Sent"),
    SAM_APPROVAL_REQUIRED("Extension Requests Received"),
    ASSIGNED_BY_ME("Assigned By Me"),
    ASSIGNED_TO_ME("Assigned To Me"),
    ENHANCED_PARTNER_QUEUES("Enhanced Partner Queues"),
    /**
     * Although named as searches, these four do not override getSourceType, so they report
     * ACCOUNT, not PERSISTENT_SEARCH.
     */
    WEB_SEARCH("Web Search"),
    BLOG_SEARCH("Blog Search"),
    NEWS_SEARCH("News Search"),
    FRIEND_FEED_PUBLIC_SEARCH("Friend Feed Public Search"),
    /**
     * LinkedIn profile columns: this one returns the LinkedIn post code and the next the profile
     * comment code. Neither overlaps the company or group codes above.
     */
    LINKEDIN_NETWORK_UPDATE("Profile Network Update") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKED_IN_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LINKEDIN_PROFILE_COMMENT("Profile Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LINKEDIN-> {
                    return Arrays.asList(MessageConstants.LINKEDIN_PROFILE_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * A third WordPress column returning the same post code as INBOX and POSTS for WordPress.
     */
    WORDPRESS_BLOGS("Blogs") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case WORDPRESS-> {
                    return Arrays.asList(MessageConstants.WP_POST_TYPE_CODE.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    LIVECHAT_CHATS("Chats") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case LIVECHAT-> {
                    return Arrays.asList(MessageConstants.LIVECHAT_POST.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * The six Bazaarvoice columns (reviews, review comments, stories, story comments, questions,
     * answers) each return exactly one code for BAZAARVOICE and null for anything else.
     */
    REVIEWS("Reviews") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_REVIEW.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    REVIEW_COMMENTS("Review Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_REVIEW_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    STORIES("Stories") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_STORY.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    STORIES_COMMENTS("Story Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_STORY_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    QUESTIONS("Questions") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_QUESTION.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    ANSWERS("Answers") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case BAZAARVOICE-> {
                    return Arrays.asList(MessageConstants.BAZAAR_VOICE_ANSWER.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * The three Pinterest columns map pins, boards and pin comments one code each and return null
     * for other channels.
     */
    PINS("My Pins") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case PINTEREST-> {
                    return Arrays.asList(MessageConstants.PINTEREST_PIN.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    BOARDS("My Boards") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case PINTEREST-> {
                    return Arrays.asList(MessageConstants.PINTEREST_BOARD.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    PIN_COMMENTS("My Pin Comments") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case PINTEREST-> {
                    return Arrays.asList(MessageConstants.PINTEREST_PIN_COMMENT.longValue());
                }
                default-> {
                    return null;
                }
            }
        }
    },
    /**
     * Unlike the other overriding columns, an unmatched channel here is handed to the base method,
     * which returns an empty list. So DISCUSSIONS.getMsgType(TWITTER) gives an empty list, while
     * REPLIES.getMsgType(LINKEDIN) gives null.
     */
    DISCUSSIONS("Discussions") {
        @Override
        public List<Long> getMsgType(final ChannelType channelType) {
            switch (channelType) {
                case JIVE-> {
                    return Arrays.asList(MessageConstants.JIVE_DISCUSSION.longValue());
                }
                default-> {
                    // super here refers to ColumnType's own getMsgType, not to another constant's
                    // override.
                    return super.getMsgType(channelType);
                }
            }
        }
    },
    /**
     * The case columns have no bodies, so they return an empty code list and ACCOUNT. Their
     * display names repeat those of CHANNEL_SEARCH, ASSIGNED_TO_ME and ASSIGNED_BY_ME.
     */
    CASES_SEARCH("Search"),
    CASES_CREATED_BY_ME("Created By Me"),
    CASES_ASSIGNED_TO_ME("Assigned To Me"),
    CASES_ASSIGNED_BY_ME("Assigned By Me"),
    CASES_QUEUE("Case Queue"),
    CASES_MY_SUBSCRIPTION("My Subscriptions"),
    /**
     * findByName returns UNKNOWN only for the exact string "UNKNOWN". Any other unmatched name
     * throws instead of mapping to this constant.
     */
    UNKNOWN("");

    /**
     * Assigned only in the constructor and never changed by any shown method; getDisplayName reads
     * it.
     */
    private String displayName;

    /**
     * Enum constructors can only be called for the constants declared above, so every display name
     * is fixed when the enum is built.
     */
    private ColumnType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Default for constants that don't override it. It ignores channelType, so it returns an empty
     * list even for a null channel. Overrides switch on channelType, and a switch on a null enum
     * value throws NullPointerException. The empty list is immutable, so callers must copy it
     * before adding codes.
     */
    public List<Long> getMsgType(final ChannelType channelType) {
        return Collections.emptyList();
    }

    /**
     * Returns the label passed to the constructor. It is not unique across constants, so it should
     * not be used as a lookup key.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Default source type. It is overridden to PERSISTENT_SEARCH only by the search-style
     * constants that declare their own getSourceType.
     */
    public SourceType getSourceType() {
        return SourceType.ACCOUNT;
    }

    /**
     * Matches the constant name exactly and is case-sensitive, not the display name.
     * findByName("INBOX") returns INBOX, while findByName("Inbox") or findByName("inbox") throws
     * IllegalArgumentException. A null argument throws NullPointerException.
     */
    public static ColumnType findByName(String type) {
        return Enum.valueOf(ColumnType.class, type);
    }
}
