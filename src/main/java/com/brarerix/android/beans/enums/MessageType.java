/*
 * Maps integer message sub-type codes from MessageConstants to enum constants that carry a display
 * label, so a stored code can be turned back into a type and shown to the user. Each constant
 * stores its code and label when it is built. A static block then indexes every constant by code
 * in a SparseArray, and fromMessageTypeCode looks codes up there. Lookups never return null: a
 * code missing from the index falls back to UNKNOWN, whose own code is -1.
 */
package com.brarerix.android.beans.enums;

import android.util.SparseArray;

import com.brarerix.android.constants.MessageConstants;

/**
 *This is list of various messageSubType code and display name. Default displayname is set as "" . In case of unknown messageSubType code it will be set to UNKNOWN type instead throwing exception.
 * 
 */
public enum MessageType
{
	TIMELINE_TYPE_CODE(MessageConstants.TIMELINE_TYPE_CODE,""),
	UPDATE_TYPE_CODE(MessageConstants.UPDATE_TYPE_CODE,"Update"),
	SENT_DM_TYPE_CODE(MessageConstants.SENT_DM_TYPE_CODE,"Direct Message"),
	REC_MENTION_TYPE_CODE(MessageConstants.REC_MENTION_TYPE_CODE,"Mention"),
	REC_DM_TYPE_CODE(MessageConstants.REC_DM_TYPE_CODE,"Direct Message"),
	REPLY_TYPE_CODE(MessageConstants.REPLY_TYPE_CODE,"Reply"),
	RETWEET_TYPE_CODE(MessageConstants.RETWEET_TYPE_CODE,"Retweet"),
	AUTO_DM_TYPE_CODE(MessageConstants.AUTO_DM_TYPE_CODE,"Auto Direct Message"),
	SENT_REPLY_TYPE_CODE(MessageConstants.SENT_REPLY_TYPE_CODE,"Reply"),
	SENT_RETWEET_TYPE_CODE(MessageConstants.SENT_RETWEET_TYPE_CODE,"Retweet"),
	SENT_MENTION_TYPE_CODE(MessageConstants.SENT_MENTION_TYPE_CODE,"Mention"),
	FB_COMMENT_TYPE_CODE(MessageConstants.FB_COMMENT_TYPE_CODE,"Comment"),
	FB_POST_TYPE_CODE(MessageConstants.FB_POST_TYPE_CODE,"Post"),
	FB_GROUP_POST_TYPE_CODE(MessageConstants.FB_GROUP_POST, "Post"),
	FB_GROUP_COMMENT_TYPE_CODE(MessageConstants.FB_GROUP_COMMENT, "Comment"),
	LINKED_IN_POST_TYPE_CODE(MessageConstants.LINKED_IN_POST_TYPE_CODE,""),
	WP_POST_TYPE_CODE(MessageConstants.WP_POST_TYPE_CODE,"Post"),
	WP_COMMENT_TYPE_CODE(MessageConstants.WP_COMMENT_TYPE_CODE,"Comment"),
	TUMBLR_POST_TYPE_CODE(MessageConstants.TUMBLR_POST_TYPE_CODE,"Post"),
	TUMBLR_COMMENT_TYPE_CODE(MessageConstants.TUMBLR_COMMENT_TYPE_CODE,"Comment"),
	SS_POST_TYPE_CODE(MessageConstants.SS_POST_TYPE_CODE,"Post"),
	LINKED_IN_GROUP_POST(MessageConstants.LINKED_IN_GROUP_POST, "Group Post"),
	LINKED_IN_GROUP_COMMENT(MessageConstants.LINKED_IN_GROUP_COMMENT, "Group Comment"),
	CH_TWITTER_TYPE_CODE(MessageConstants.CH_TWITTER_TYPE_CODE,""),
	CH_FACEBOOK_TYPE_CODE(MessageConstants.CH_FACEBOOK_TYPE_CODE,""),
	CH_BLOG_TYPE_CODE(MessageConstants.CH_BLOG_TYPE_CODE,""),
	CH_FORUM_TYPE_CODE(MessageConstants.CH_FORUM_TYPE_CODE,""),
	CH_NEWS_TYPE_CODE(MessageConstants.CH_NEWS_TYPE_CODE,""),
	CH_COMMENTS_TYPE_CODE(MessageConstants.CH_COMMENTS_TYPE_CODE,""),
	CH_FLICKR_TYPE_CODE(MessageConstants.CH_FLICKR_TYPE_CODE,""),
	CH_YOUTUBE_TYPE_CODE(MessageConstants.CH_YOUTUBE_TYPE_CODE,""),
	CH_CUSTOM_TYPE_CODE(MessageConstants.CH_CUSTOM_TYPE_CODE,""),
	SF_POST_TYPE_CODE(MessageConstants.SF_POST_TYPE_CODE,"Post"),
	SF_COMMENT_TYPE_CODE(MessageConstants.SF_COMMENT_TYPE_CODE,"Comment"),
	MESSAGE_SUB_TYPE_CODE_STATUS(MessageConstants.MESSAGE_SUB_TYPE_CODE_STATUS,""),
	INSTAGRAM_POST_TYPE_CODE(MessageConstants.INSTAGRAM_POST_TYPE_CODE,"Post"),
	INSTAGRAM_COMMENT_TYPE_CODE(MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE,"Comment"),
	FB_PRIVATE_MESSAGE_TYPE_CODE(MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE, "Private Message"),
	FB_SENT_PRIVATE_MESSAGE_TYPE_CODE(MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE, "Private Message"),
	DEL_DM_TYPE_CODE(MessageConstants.DEL_DM_TYPE_CODE, ""),
	DEL_TWEET_TYPE_CODE(MessageConstants.DEL_TWEET_TYPE_CODE, ""),
	YT_REPLY_TYPE_CODE(MessageConstants.YT_REPLY_TYPE_CODE, "Reply"),
	YT_PLAYLIST_TYPE_CODE(MessageConstants.YT_PLAYLIST_TYPE_CODE, "Playlist"),
	YT_COMMENTS_TYPE_CODE(MessageConstants.YT_COMMENTS_TYPE_CODE, "Comment"),
	YT_VIDEOS_TYPE_CODE(MessageConstants.YT_VIDEOS_TYPE_CODE, "Post"),
	SS_SLIDESHOWS_TYPE_CODE(MessageConstants.SS_SLIDESHOWS_TYPE_CODE, ""),
	FS_RECENT_CHECKINS_TYPE_CODE(MessageConstants.FS_RECENT_CHECKINS_TYPE_CODE, ""),
	FS_MY_CHECKINS_TYPE_CODE(MessageConstants.FS_MY_CHECKINS_TYPE_CODE, ""),
	GW_ACTIVITY_TYPE_CODE(MessageConstants.GW_ACTIVITY_TYPE_CODE, ""),
	GW_MY_CHECKINS_TYPE_CODE(MessageConstants.GW_MY_CHECKINS_TYPE_CODE, ""),
	FK_PHOTOS_TYPE_CODE(MessageConstants.FK_PHOTOS_TYPE_CODE, ""),
	SF_NEW_TYPE_CODE(MessageConstants.SF_NEW_TYPE_CODE, ""),
	SF_ARCHIVED_TYPE_CODE(MessageConstants.SF_ARCHIVED_TYPE_CODE, ""),
	SF_IN_CONVERSATION_TYPE_CODE(MessageConstants.SF_IN_CONVERSATION_TYPE_CODE, ""),
	SF_REPLY_TYPE_CODE(MessageConstants.SF_REPLY_TYPE_CODE, "Reply"),
	WEIBO_STATUS_TYPE_CODE(MessageConstants.WEIBO_STATUS_TYPE_CODE,"Post"),
	WEIBO_COMMENT_TYPE_CODE(MessageConstants.WEIBO_COMMENT_TYPE_CODE,"Comment"),
	WEIBO_REPLY_TYPE_CODE(MessageConstants.WEIBO_REPLY_TYPE_CODE,"Reply"),
	WEIBO_MENTION_TYPE_CODE(MessageConstants.WEIBO_MENTION_TYPE_CODE,"Mention"),
	WEIBO_REPOST_TYPE_CODE(MessageConstants.WEIBO_REPOST_TYPE_CODE,"Repost"),
	WEIBO_STATUS_OTHERS_TYPE_CODE(MessageConstants.WEIBO_STATUS_OTHERS_TYPE_CODE,""),
	WEIBO_PERSISTENT_TYPE_CODE(MessageConstants.WEIBO_PERSISTENT_TYPE_CODE,""),
	LINKED_IN_COMPANY_JOB_POSTING(MessageConstants.LINKED_IN_COMPANY_JOB_POSTING,"Post"),
	LINKED_IN_COMPANY_POSITION_CHANGE(MessageConstants.LINKED_IN_COMPANY_POSITION_CHANGE,"Post"),
	LINKED_IN_COMPANY_PROFILE_CHANGE(MessageConstants.LINKED_IN_COMPANY_PROFILE_CHANGE,"Post"),
	LINKED_IN_COMPANY_NEW_PRODUCT(MessageConstants.LINKED_IN_COMPANY_NEW_PRODUCT,"Post"),
	LINKED_IN_COMPANY_STATUS_UPDATE(MessageConstants.LINKED_IN_COMPANY_STATUS_UPDATE,"Post"),
	LINKED_IN_COMPANY_COMMENT(MessageConstants.LINKED_IN_COMPANY_COMMENT,"Comment"),
	RR_COMMENT_TYPE_CODE(MessageConstants.RR_COMMENT_TYPE_CODE,"Comment"),
	RR_MUSIC_TYPE_CODE(MessageConstants.RR_MUSIC_TYPE_CODE,"Post"),
	RR_STATUS_TYPE_CODE(MessageConstants.RR_STATUS_TYPE_CODE,"Post"),
	RR_LINK_TYPE_CODE(MessageConstants.RR_LINK_TYPE_CODE,""),
	RR_BLOG_TYPE_CODE(MessageConstants.RR_BLOG_TYPE_CODE,"Post"),
	RR_ALBUM_TYPE_CODE(MessageConstants.RR_ALBUM_TYPE_CODE,"Post"),
	RR_VIDEO_TYPE_CODE(MessageConstants.RR_VIDEO_TYPE_CODE,"Post"),
	RR_PHOTO_TYPE_CODE(MessageConstants.RR_PHOTO_TYPE_CODE,"Post"),
	TENCENT_WEIBO_ORIGINAL_TYPE_CODE(MessageConstants.TENCENT_WEIBO_ORIGINAL_TYPE_CODE,"Original"),
	TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE(MessageConstants.TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE,"Sent Private Message"),
	TENCENT_WEIBO_COMMENT_TYPE_CODE(MessageConstants.TENCENT_WEIBO_COMMENT_TYPE_CODE,"Comment"),
	TENCENT_WEIBO_MENTION_TYPE_CODE(MessageConstants.TENCENT_WEIBO_MENTION_TYPE_CODE,"Mention"),
	TENCENT_WEIBO_REPLY_TYPE_CODE(MessageConstants.TENCENT_WEIBO_REPLY_TYPE_CODE,"Reply"),
	TENCENT_WEIBO_REPOST_TYPE_CODE(MessageConstants.TENCENT_WEIBO_REPOST_TYPE_CODE,"Repost"),
	TENCENT_WEIBO_EMPTY_REPLY_TYPE_CODE(MessageConstants.TENCENT_WEIBO_EMPTY_REPLY_TYPE_CODE,"Dialog"),
	TENCENT_WEIBO_PRIVATE_MESSAGE_RECEIVE_TYPE_CODE(MessageConstants.TENCENT_WEIBO_PRIVATE_MESSAGE_RECEIVE_TYPE_CODE,"Received Private Message"),
	GPLUS_ACTIVITY(MessageConstants.GPLUS_ACTIVITY, "Post"),
	GPLUS_COMMENT(MessageConstants.GPLUS_COMMENT, "Comment"),
	RSS_FEED(MessageConstants.RSS_FEED, ""),
	VK_GROUP_POST_TYPE_CODE(MessageConstants.VK_GROUP_POST_TYPE_CODE, "Post"),
	VK_GROUP_COMMENT_TYPE_CODE(MessageConstants.VK_GROUP_COMMENT_TYPE_CODE, "Comment"),
	VK_GROUP_TOPIC_TYPE_CODE(MessageConstants.VK_GROUP_TOPIC_TYPE_CODE, "Topic"),
	VK_GROUP_TOPIC_COMMENT_TYPE_CODE(MessageConstants.VK_GROUP_TOPIC_COMMENT_TYPE_CODE, "Comment"),
	VK_PROFILE_POST_TYPE_CODE(MessageConstants.VK_PROFILE_POST_TYPE_CODE, "Post"),
	VK_PROFILE_COMMENT_TYPE_CODE(MessageConstants.VK_PROFILE_COMMENT_TYPE_CODE, "Comment"),
	FB_REPLY_TYPE_CODE(MessageConstants.FB_REPLY_TYPE_CODE,"Reply"),
	WEB_BLOG_POST(MessageConstants.WEB_BLOG_POST, "Blog"),
	WEB_BLOG_COMMENT(MessageConstants.WEB_BLOG_COMMENT, "Comment"),
	WEB_FORUMS(MessageConstants.WEB_FORUMS, "Forum"),
	WP_REPLY_TYPE_CODE(MessageConstants.WP_REPLY_TYPE_CODE, "Reply"),
	/**
	 * UNKNOWN is declared last with code -1, so it is also put into the index. Because a later put
	 * replaces an earlier one for the same key, UNKNOWN would win over any other constant that
	 * shared -1.
	 */
	UNKNOWN(-1,"");
	

	private String displayName;
	/**
	 * Held as a boxed Integer; it is unboxed to an int key when indexed and when returned by
	 * getMessageTypeCode.
	 */
	private Integer messageTypeCode;
	/**
	 * Must stay above the static block: enum static initializers run in text order after the
	 * constants exist, so moving this field below the block would leave the block writing to a
	 * null map.
	 */
	private static final SparseArray<MessageType> intToTypeMap = new SparseArray<MessageType>();
	static
	{
		// values() is complete here because enum constants are built before any other static
		// initializer runs. When two constants share a code, the later one in declaration order
		// replaces the earlier in the map, so fromMessageTypeCode returns the later one.
		for (MessageType type : MessageType.values())
		{
			intToTypeMap.put(type.messageTypeCode, type);
		}
	}

	/**
	 * Only called for the constants above; the label may be empty, in which case getDisplayName
	 * returns an empty string rather than null.
	 */
	private MessageType(Integer messageTypeCode, String messageTypeString)
	{
		this.messageTypeCode = messageTypeCode;
		this.displayName = messageTypeString;
	}

	/**
	 * Labels are not unique: SENT_DM_TYPE_CODE and REC_DM_TYPE_CODE both give "Direct Message",
	 * and many constants give "Post" or "Comment", so a label cannot be mapped back to one type.
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * This is the same value used as the map key, so fromMessageTypeCode(t.getMessageTypeCode())
	 * gives back t unless a later constant shares its code.
	 */
	public int getMessageTypeCode()
	{
		return messageTypeCode;
	}

	/**
	 * Resolves a stored code in a SparseArray binary search over the sorted int keys. For example,
	 * -1 finds UNKNOWN directly in the map, while a code that no constant declares gets null from
	 * get and is replaced by UNKNOWN. Callers therefore never need a null check, but must treat
	 * UNKNOWN as "no match".
	 */
	public static MessageType fromMessageTypeCode(int messageTypeCode)
	{
		MessageType type = intToTypeMap.get(Integer.valueOf(messageTypeCode));
		// SparseArray.get returns null when the key is absent, which is the only way this branch
		// is taken.
		if (type == null)
		{
			type=UNKNOWN;
		}
		return type;
	}
}
