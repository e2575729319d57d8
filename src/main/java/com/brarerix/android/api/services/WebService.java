/*
 * Base for the service classes: it holds the request builder they all share and puts each request
 * on the global queue with a new retry policy, whose timeout depends on the caller and the build
 * target.
 */
package com.brarerix.android.api.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.brarerix.android.BuildTarget;
import com.brarerix.android.Config;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.api.DefaultRetryPolicy;
import com.brarerix.android.api.request.RequestBuilder;
import com.brarerix.android.api.util.VolleyHelper;

public class WebService {
	/**
	 * This field is static, so each constructor call reassigns the builder seen by every service;
	 * it is set before any subclass instance method runs.
	 */
	protected static RequestBuilder mRequestBuilder;

	private String mCurrentRequestTag;
	public WebService() {
		mRequestBuilder = RequestBuilder.getInstance(Config.getBuildTarget());
	}
	
	protected RequestQueue getRequestQueue() {
		return GlobalApplication.getGlobalRequestQueue();
	}
	
	protected <P> void addToRequestQueue(Request<P> request, String tag, int timeout) {
		
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
		// A positive timeout replaces the policy default, and LOCAL then overrides it: 2000 on
		// LOCAL ends as 60000, while -1 elsewhere keeps the default.
		if(timeout > 0) retryPolicy.setRequestTimeout(timeout);
		// Local builds always get a longer timeout
		if(Config.getBuildTarget().equals(BuildTarget.LOCAL)) {
			retryPolicy.setRequestTimeout(60000);	
		}
		// This replaces any retry policy the request builder set.
		request.setRetryPolicy(retryPolicy);
		VolleyHelper.addToRequestQueue(getRequestQueue(), request, tag);	
	}
	
	protected <P> void addToRequestQueue(Request<P> request, String tag) {
		addToRequestQueue(request, tag, -1);
	}
	
	protected <P> void addToRequestQueue(Request<P> request) {
		addToRequestQueue(request, null);
	}
	protected String getCurrentRequestTag() {
		return mCurrentRequestTag;
	}

	protected void setCurrentRequestTag(String currentRequestTag) {
		this.mCurrentRequestTag = currentRequestTag;
	}

}
