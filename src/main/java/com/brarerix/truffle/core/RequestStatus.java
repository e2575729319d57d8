/*
 * Tracks one request's tag, request code, lifecycle status and result data, starting in STARTED
 * with the code the caller passes.
 */
package com.brarerix.truffle.core;

public class RequestStatus<T> {

	public enum Status {
		/**
		 * Request Started
		 */
		STARTED,
		/**
		 * Request on Progress
		 */
		PROCESSING,
		SUCCEEDED,
		FAILED
	}

	/**
	 * The constructor overwrites this default; it applies again after reset.
	 */
	private int mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;
	private Status mStatus;
	private String mRequestTag;
	private Object mRequestData;
	private T mData;

	public RequestStatus(String tag, int requestCode) {
		this.mRequestTag = tag;
		this.mRequestCode = requestCode;
		this.mStatus = Status.STARTED;
	}

	public boolean isLoadingData() {
		// True only while PROCESSING, not in STARTED.
		return (mStatus == Status.PROCESSING);
	}

	public Status getStatus() {
		return mStatus;
	}

	public void setStatus(Status status) {
		this.mStatus = status;
	}


	public Object getRequestData() {
		return mRequestData;
	}

	public void setRequestData(Object mRequestData) {
		this.mRequestData = mRequestData;
	}

	public String getRequestTag() {
		return mRequestTag;
	}

	public void setRequestTag(String mRequestTag) {
		this.mRequestTag = mRequestTag;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	public void setRequestCode(int mRequestCode) {

		this.mRequestCode = mRequestCode;
	}

	public T getData() {
		return mData;
	}

	public void setData(T mData) {
		this.mData = mData;
	}

	/**
	 * Returns the object to a fresh first-load state for reuse, but keeps the tag and request
	 * data.
	 */
	public void reset() {
		this.mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;
		this.mData = null;
		this.mStatus = Status.STARTED;
	}

}
