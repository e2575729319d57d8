/*
 * Pairs a receiver id with an unread count as nullable Long values. Both stay null until set, so
 * callers must check them before unboxing.
 */
package com.brarerix.android.beans.notifications;

public class UserNotificationWrapperResponse {

	private Long receiverId;

	private Long unreadCount;

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public Long getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(Long unreadCount) {
		this.unreadCount = unreadCount;
	}
}
