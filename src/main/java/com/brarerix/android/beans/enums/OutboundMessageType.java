package com.brarerix.android.beans.enums;

/**
 * List of different type of outbound message.
 *
 *
 */
public enum OutboundMessageType {
	/**
	 * Plain constants with no codes; ordinal() follows this declaration order.
	 */
	Sent, Draft, Approval, Scheduled;
}
