/*
 * Holds one overflow action: a display name, an image resource id and an optional caller-defined
 * object. The object is the only field that can change after construction.
 */
package com.brarerix.android.ui.common;

public class OverflowActionInfo {

	private String mDisplayName;
	private int mImageResource;
	/**
	 * Null when the two-argument constructor is used.
	 */
	private Object mUserInfo;

	public OverflowActionInfo(String displayName, int imageRes) {
		this(displayName, imageRes, null);
	}

	public OverflowActionInfo(String displayName, int imageRes, Object userInfo) {
		mDisplayName = displayName;
		mImageResource = imageRes;
		mUserInfo = userInfo;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public int getImageResource() {
		return mImageResource;
	}

	public Object getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(Object userInfo) {
		mUserInfo = userInfo;
	}
}
