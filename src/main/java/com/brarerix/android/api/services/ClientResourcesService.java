/*
 * Requests the bootstrap resources of the listed types and delivers one ClientResources object to
 * the caller's listener.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class ClientResourcesService extends WebService {

	public void getResources(final List<ResourceType> resourceTypeList, final SuccessListener<ClientResources> responseListener,
	                         final ErrorListener errorListener) {
		final BaseRequest<ClientResources> request = mRequestBuilder.getBootstrapResources(resourceTypeList, responseListener, errorListener);
		// Here the tag is a local literal rather than a public constant, unlike the tags in the
		// other services.
		final String requestTag = "BootstrapRequestTag";
		request.setTag(requestTag);
		// The timeout is 30 * 1000 = 30000 ms.
		final int timeOutInMilliSeconds = 30 * 1000;
		addToRequestQueue(request, requestTag, timeOutInMilliSeconds);
	}
}
