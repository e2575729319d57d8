/*
 * Fetches the list of column configurations. The builder call takes nothing besides the two
 * listeners, the request gets a fixed tag and is queued with no explicit timeout, and results come
 * back only through the listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class ColumnConfigurationService extends WebService {
	public static final String DEFAULT_COLUMN_CONFIGURATION_REQUEST_TAG = "columnConfigurationRequestTag";

	public void getColumnConfigurations(final SuccessListener<List<ColumnConfiguration>> responseListener,
	                                    final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<ColumnConfiguration>> request
				= mRequestBuilder.fetchColumnConfigurations(responseListener, errorListener);
		request.setTag(DEFAULT_COLUMN_CONFIGURATION_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_COLUMN_CONFIGURATION_REQUEST_TAG);
	}
}
