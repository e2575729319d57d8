/*
 * Generic bean describing one notification. It holds ids for receiver, sender and client, sender
 * display details, a read flag, a creation time, an event type and a typed data payload. Every
 * member is a plain getter or setter with no validation, so any object field may be null until
 * set.
 */
package com.brarerix.android.beans.notifications;

import java.util.Date;

/**
 * T is only passed through to NotificationData<T>, so one response class can carry payloads of
 * different types.
 */
public class NotificationResponse<T> {
	private String notificationId;

	private NotificationData<T> notificationData;

	private Long receiverId;

	private Long senderId;

	private String senderName;

	private String senderProfileImageURL;

	/**
	 * The field is named isRead, but its accessors follow the boolean bean pattern
	 * isRead()/setRead(), so bean tools see the property as "read".
	 */
	private boolean isRead;

	private Date createdOn;

	private Long clientId;

	private EventType eventType;

	/**
	 * Starts false and changes only through its setter; the class itself never reads it.
	 */
	private boolean explicitMarkAsRead = false;

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderProfileImageURL() {
		return senderProfileImageURL;
	}

	public void setSenderProfileImageURL(String senderProfileImageURL) {
		this.senderProfileImageURL = senderProfileImageURL;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public boolean isExplicitMarkAsRead() {
		return explicitMarkAsRead;
	}

	public void setExplicitMarkAsRead(boolean explicitMarkAsRead) {
		this.explicitMarkAsRead = explicitMarkAsRead;
	}

	/**
	 * Returns the stored payload reference itself, not a copy.
	 */
	public NotificationData<T> getNotificationData() {
		return notificationData;
	}

	public void setNotificationData(NotificationData<T> notificationData) {
		this.notificationData = notificationData;
	}
}
