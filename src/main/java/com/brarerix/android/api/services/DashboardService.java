/*
 * Loads dashboards and per-channel column configurations, and creates new dashboard columns. Each
 * method passes one NetworkListener to the builder as both the success listener and the error
 * listener, so callers supply a single object for both outcomes. Requests are queued with no
 * explicit timeout.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.StreamRequestDTO;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.Dashboard;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.network.NetworkListener;

import java.util.List;
import java.util.Map;

public class DashboardService extends WebService {

	public static final String DEFAULT_DASHBOARDS_REQUEST_TAG = "dashboardsRequestTag";
	public static final String DEFAULT_NMDB_COLUMN_CONFIG_REQUEST_TAG = "nmdbColumnConfigRequestTag";
	public static final String DEFAULT_NMDB_COLUMN_CREATION_REQUEST_TAG = "nmdbColumnCreationRequestTag";

	/**
	 * This convenience overload delegates with the default dashboards tag.
	 */
	public void getDashboards(final NetworkListener<List<Dashboard>> callbackListener) {
		getDashboards(DEFAULT_DASHBOARDS_REQUEST_TAG, callbackListener);
	}

	public void getDashboards(final String requestTag, final NetworkListener<List<Dashboard>> callbackListener) {
		final BaseRequestWithResponseProcessor<List<Dashboard>> request = mRequestBuilder.getDashboards(callbackListener, callbackListener);
		// A null tag falls back to the default. For example, getDashboards(null, l) tags the
		// request dashboardsRequestTag, exactly as the one-argument overload does.
		final String tag = (requestTag != null) ? requestTag : DEFAULT_DASHBOARDS_REQUEST_TAG;
		request.setTag(tag);
		addToRequestQueue(request, tag);
	}

	public void getNMDbColumnConfig(final String requestTag, final NetworkListener<Map<ChannelType, ColumnConfiguration>> callbackListener) {
		final BaseRequestWithResponseProcessor<Map<ChannelType, ColumnConfiguration>> request
				= mRequestBuilder.fetchNMDBColumnConfigurations(callbackListener, callbackListener);
		// This has the same null fallback, here to nmdbColumnConfigRequestTag; the result maps
		// each ChannelType to its ColumnConfiguration.
		final String tag = (requestTag != null) ? requestTag : DEFAULT_NMDB_COLUMN_CONFIG_REQUEST_TAG;
		request.setTag(tag);
		addToRequestQueue(request, tag);
	}

	/**
	 * Unlike the two fetches, this tag is fixed and cannot be chosen by the caller.
	 */
	public void createNewColumn(final String dashboardId, final StreamRequestDTO requestDTO, final NetworkListener<Stream> requestCallbacks) {
		final BaseRequestWithResponseProcessor<Stream> request = mRequestBuilder.createNewColumn(dashboardId, requestDTO, requestCallbacks,
		                                                                                          requestCallbacks);
		request.setTag(DEFAULT_NMDB_COLUMN_CREATION_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_NMDB_COLUMN_CREATION_REQUEST_TAG);
	}
}
