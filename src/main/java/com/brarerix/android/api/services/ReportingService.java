/*
 * Issues reporting-related network calls. Each public method asks the inherited mRequestBuilder
 * for a typed request, labels it with a string tag, and hands it to addToRequestQueue together
 * with 20000. The class declares no fields, so no state is kept between calls. Results and
 * failures reach the caller only through the listeners passed in. Every method returns as soon as
 * the request is queued, and this class imposes no order on the calls.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.configuration.CustomPropertiesResponse;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Country;
import com.brarerix.android.beans.reporting.DimensionsLookUpRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterResponseDTO;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.LookupResponse;
import com.brarerix.android.beans.reporting.ReportMetadata;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ReportingService extends WebService {

    /**
     * The single listener is passed as both the success and the error callback, so it must handle
     * both outcomes. The result maps string keys to collections of dashboards.
     */
    public void fetchReportingDashboards(String reportingEngine, boolean accessibleDashboards,
                                   NetworkListener<Map<String, Collection<ReportingDashboard>>> listener) {
        BaseRequestWithResponseProcessor<Map<String, Collection<ReportingDashboard>>> request = mRequestBuilder
                        .fetchDashboards(reportingEngine, accessibleDashboards, listener, listener);
        // The tag is set on the request and also given to addToRequestQueue, so the request and
        // the queue call carry the same label.
        String tag = "REPORTING_FETCH_DASHBOARDS_TYPE";
        request.setTag(tag);
        // Every method in this class passes the same 20000 value here, unlike the two-argument
        // overload that other services use.
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * This overload gives the listener to the builder only once, unlike fetchReportingWidgets. It
     * shares its tag with the fetchListeningTopics overload further down.
     */
    public void fetchListeningTopics(DimensionsLookUpRequest requestDTO, NetworkListener<Map<String, LookupResponse>> listener) {
        BaseRequestWithResponseProcessor<Map<String, LookupResponse>> request = mRequestBuilder.fetchListeningTopics(requestDTO,
                listener);
        String tag = "REPORTING_FETCH_LISTENING_TOPICS";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * queryParam is forwarded unchanged to the builder. As with dashboards, the one listener
     * covers both success and error.
     */
    public void fetchReportingWidgets(String reportingEngine, String queryParam, NetworkListener<List<WidgetResponseDTO>> listener) {
        BaseRequestWithResponseProcessor<List<WidgetResponseDTO>> request = mRequestBuilder.fetchReportingWidgets(reportingEngine,
                        queryParam, listener, listener);
        String tag = "REPORTING_FETCH_WIDGETS_TYPE";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * Success and error go to separate listeners here. Both requestBodyStr and queryDTO are handed
     * to the builder, which decides how they form the request.
     */
    public void fetchWidgetResponse(String requestBodyStr, ReportingQueryDTO queryDTO,
                                    SuccessListener<Map<String, WidgetResponseDTO>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, WidgetResponseDTO>> request = mRequestBuilder.fetchWidgetResponse(requestBodyStr,
                queryDTO, listener, errorListener);
        // fetchReportingEngineMetadata and bulkLookup reuse this exact tag, so anything keyed by
        // the tag sees all three kinds of request as one group.
        String tag = "REPORTING_FETCH_WIDGET_RESPONSE_TYPE";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    public void fetchFilterFields(DimensionsLookUpRequest dto,
                                  SuccessListener<Map<String, LookupResponse<Object>>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, LookupResponse<Object>>> request = mRequestBuilder.fetchFilterFields(dto, listener, errorListener);
        String tag = "REPORTING_FETCH_FILTER_FIELDS";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * groupId is the only input besides the listeners. The result maps strings to report metadata.
     */
    public void fetchReportingEngineMetadata(String groupId, SuccessListener<Map<String, ReportMetadata>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, ReportMetadata>> request = mRequestBuilder.fetchReportingEngineMetadata(groupId,
                listener, errorListener);
        String tag = "REPORTING_FETCH_WIDGET_RESPONSE_TYPE";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * The whole list of lookups goes out as one request, and the answer comes back as one map
     * rather than one callback per lookup.
     */
    public void bulkLookup(List<LookupRequest> list, SuccessListener<Map<String, BulkLookupResponseDTO>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, BulkLookupResponseDTO>> request = mRequestBuilder.bulkLookupForReporting(list,
                listener, errorListener);
        // This method uses the same tag as fetchWidgetResponse rather than one of its own.
        String tag = "REPORTING_FETCH_WIDGET_RESPONSE_TYPE";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * Besides the callbacks it takes no input. The result groups lists of countries by
     * ResourceType.
     */
    public void fetchReportingTimezones(SuccessListener<Map<ResourceType, List<Country>>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<ResourceType, List<Country>>> request = mRequestBuilder.fetchReportingTimezones(listener,
                errorListener);
        String tag = "REPORTING_FETCH_TIME_ZONE";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * widgetUrl and the drill-down query are forwarded to the builder. The result is a flat list
     * of chart responses.
     */
    public void fetchWidgetDrillDownResponse(String widgetUrl, ReportingDrilldownQueryDTO queryDTO,
                                             SuccessListener<List<ChartResponse>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<ChartResponse>> baseRequest = mRequestBuilder.fetchWidgetDrillDownResponse(widgetUrl,
                queryDTO, listener, errorListener);
        String tag = "REPORTING_FETCH_DRILL_DOWN_DATA";
        baseRequest.setTag(tag);
        addToRequestQueue(baseRequest, tag, 20000);
    }

    /**
     * Results are grouped by AssetClass, and each class has its own list of custom properties.
     */
    public void fetchCustomFields(SuccessListener<Map<AssetClass, List<CustomPropertiesResponse>>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<AssetClass, List<CustomPropertiesResponse>>> request = mRequestBuilder.fetchCustomFields(listener,
                errorListener);
        String tag = "REPORTING_FETCH_CUSTOM_FIELDS";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

    /**
     * This overloads the earlier fetchListeningTopics with a filter request and a systemTopic
     * flag. It delivers a single DTO instead of a map, through separate success and error
     * listeners.
     */
    public void fetchListeningTopics(ListeningTopicFilterRequest topicFilterRequest, boolean systemTopic, SuccessListener<ListeningTopicFilterResponseDTO> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<ListeningTopicFilterResponseDTO> request = mRequestBuilder.fetchListeningTopics(topicFilterRequest,
                systemTopic, listener, errorListener);
        // The tag is identical to the one in the other fetchListeningTopics overload.
        String tag = "REPORTING_FETCH_LISTENING_TOPICS";
        request.setTag(tag);
        addToRequestQueue(request, tag, 20000);
    }

}
