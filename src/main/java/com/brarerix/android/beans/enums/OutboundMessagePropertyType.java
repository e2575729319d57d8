package com.brarerix.android.beans.enums;

/**
 * Enum for different type of message property
 * 
 * 
 */
public enum OutboundMessagePropertyType
{

	/**
	 * This property denotes the LKG(Last knownId) for the outbound like
	 * comments, comment on comments received on Facebook post.
	 */
	LKG_AUTHOR_ID,

	/**
	 * This property denotes draft type message has unsaved UI changes or not.
	 */
	UI_CONTENT_DIRTY,
	
	/**
	 * Property to denote that a sent tweet is editable
	 */
	EDITABLE_RETWEET;
}
