/*
 * Pairs each kind of outbound message with a label and a Long id widened from the matching
 * MessageConstants code, and turns a stored id back into its category by scanning values().
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.constants.MessageConstants;

/**
 * List of different type of outbound message.
 * 
 * 
 */
public enum OutboundMessageCategory
{
	UPDATE("Update", MessageConstants.UPDATE_TYPE_CODE.longValue()), RETWEET("Retweet", MessageConstants.SENT_RETWEET_TYPE_CODE.longValue()), REPLY("Reply",
			MessageConstants.SENT_REPLY_TYPE_CODE.longValue()), MENTION("Mention", MessageConstants.SENT_MENTION_TYPE_CODE.longValue()), FB_COMMENT("Comment",
			MessageConstants.FB_COMMENT_TYPE_CODE.longValue()), PRIVATE_MESSAGE("Private Message", MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE.longValue()), DIRECT_MESSAGE(
			"DM", MessageConstants.SENT_DM_TYPE_CODE.longValue()), FB_REPLY("Reply", MessageConstants.FB_REPLY_TYPE_CODE.longValue());

	public String getDescription()
	{
		return description;
	}

	public Long getCategoryId()
	{
		return categoryId;
	}

	private String description;
	private Long categoryId;

	private OutboundMessageCategory(String description, Long messageType)
	{
		this.description = description;
		this.categoryId = messageType;
	}

	/**
	 * Returns the first constant in declaration order whose id equals the argument. An unmatched
	 * id gives null, and so does a null argument, because Long.equals(null) is false, so callers
	 * must check the result.
	 */
	public static OutboundMessageCategory fromMessageCategory(Long categoryId)
	{
		for (OutboundMessageCategory category : OutboundMessageCategory.values())
		{
			if (category.categoryId.equals(categoryId))
			{
				return category;
			}
		}
		return null;
	}
}
