/*
 * Extends the inbound message bean with an Instagram like flag and two tag id strings, min and
 * max. Each is a plain field with a getter and setter that store values without any checks.
 */
package com.brarerix.android.beans.instagram;

import com.brarerix.android.beans.inbound.InboundMessage;

public class InstagramInboundMessage extends InboundMessage {

	private boolean like;

	private String maxTagId;

	private String minTagId;

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getMaxTagId() {
		return maxTagId;
	}

	public void setMaxTagId(String maxTagId) {
		this.maxTagId = maxTagId;
	}

	public String getMinTagId() {
		return minTagId;
	}

	public void setMinTagId(String minTagId) {
		this.minTagId = minTagId;
	}
}
