/*
 * Fetches preview details for a link. The raw string is wrapped in a LinkRequest, sent through the
 * builder with a fixed tag and queued with no explicit timeout. The LinkDetails result reaches the
 * caller only through the listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.LinkRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.outbound.LinkDetails;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class LinkService extends WebService {

	public static final String DEFAULT_LINK_PREVIEW_REQUEST_TAG = "linkPreviewRequestTag";

	public void getLinkPreviewInfo(final String link, final SuccessListener<LinkDetails> responseListener, final ErrorListener errorListener) {
		final BaseRequest<LinkDetails> request = mRequestBuilder.getLinkPreviewInfo(new LinkRequest(link), responseListener, errorListener);
		request.setTag(DEFAULT_LINK_PREVIEW_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_LINK_PREVIEW_REQUEST_TAG);
	}
}
