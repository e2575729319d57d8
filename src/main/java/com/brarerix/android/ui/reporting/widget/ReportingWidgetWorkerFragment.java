/*
 * Runs a chain of reporting network requests through the base queue fragment and reports each
 * stage to a registered Callbacks object. A widget fetch that returns a non-empty map queues a
 * lookup request and one metadata request per reporting engine, all under the same request code,
 * and only then hands the widget map to the callbacks. Lookup responses are cached and may queue
 * further lookup rounds; metadata responses are cached under their engine name. Requests are
 * routed by tag string, and metadata tags carry the engine name as a suffix so each engine gets
 * its own tag.
 */
package com.brarerix.android.ui.reporting.widget;

import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.ReportMetadata;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.android.util.ReportingMetadataCacheUtil;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.fragment.base.AbstractBaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportingWidgetWorkerFragment extends AbstractBaseWebServicesQueueFragment<Object> {

    /**
     * Null before setCallbacks is called and again after onDetach, which is why every notification
     * path checks it first.
     */
    private Callbacks mCallbacks;

    @Override
    public void onDetach() {
        super.onDetach();
        // Responses that arrive after detach still run the caching steps in onResponseInternal but
        // are reported to no one.
        mCallbacks = null;
    }

    public void startStandardChainedRequest(String dashboardId, ReportingQueryDTO reportingQueryDTO) {
        // Request code 1 is the default; it is carried through to every follow-up lookup and
        // metadata request.
        startStandardChainedRequest(dashboardId, reportingQueryDTO, 1);
    }

    public void startStandardChainedRequest(String dashboardId, ReportingQueryDTO reportingQueryDTO, int requestCodeConstants) {
        // startRequest takes a single payload object, so the dashboard id and query are wrapped
        // together and unpacked again in onStartRequestInternal.
        ReportingQueryParams params = new ReportingQueryParams(dashboardId, reportingQueryDTO);
        startRequest(requestCodeConstants, "FETCH_WIDGETS_RESPONSE_DTO", params);
    }

    @Override
    protected void onStartRequestInternal(RequestStatus<Object> requestStatus) {
        String tag = requestStatus.getRequestTag();
        ReportingService reportingService = new ReportingService();
        requestStatus.setStatus(RequestStatus.Status.PROCESSING);
        // The one listener is passed as both the success and error argument of each service call,
        // and is also handed to onRequestStarted.
        NetworkListener listener = getWeakRefCreatingInternalRequestCallback(requestStatus);
        switch (tag) {
            case "FETCH_WIDGETS_RESPONSE_DTO":
                ReportingQueryParams params = (ReportingQueryParams) requestStatus.getRequestData();
                reportingService.fetchWidgetResponse(params.getDashboardId(), params.getReportingQueryDTO(),
                        listener, listener);
                break;
            case "LOOKUP_REQUEST":
                List<LookupRequest> lookupRequest = (List<LookupRequest>) requestStatus.getRequestData();
                reportingService.bulkLookup(lookupRequest, listener, listener);
                break;
            default:
                // Metadata tags are the prefix plus "_" plus the engine name, so an exact case
                // cannot match them; engine "X" gives tag FETCH_REPORTING_ENGINE_METADATA_X with
                // "X" as the request data. A tag matching no branch starts no call but is still
                // reported as started.
                if (tag.startsWith("FETCH_REPORTING_ENGINE_METADATA")) {
                    String reportingEngineName = (String) requestStatus.getRequestData();
                    reportingService.fetchReportingEngineMetadata(reportingEngineName, listener, listener);
                }
                break;
        }
        if (mCallbacks != null) {
            mCallbacks.onRequestStarted(listener, requestStatus);
        }
    }

    @Override
    protected void onResponseInternal(RequestStatus<Object> requestStatus, Object data) {
        String tag = requestStatus.getRequestTag();
        switch (tag) {
            case "FETCH_WIDGETS_RESPONSE_DTO":
                Map<String, WidgetResponseDTO> widgetResponse = (Map<String, WidgetResponseDTO>) requestStatus.getData();
                // A null or empty widget map returns here, so no follow-up requests are queued and
                // neither onWidgetResponseFetched nor onRequestFinished is called.
                if (MapUtils.isEmpty(widgetResponse)) {
                    return;
                }
                //Starting requests for lookup and metadata
                int requestCode = requestStatus.getRequestCode();
                // Follow-up requests are queued before the callbacks learn the widgets arrived.
                startRequestForLookupAndMetadata(widgetResponse, requestCode);
                notifyWidgetResponseDownloaded(requestCode, widgetResponse);
                break;
            case "LOOKUP_REQUEST":
                Map<String, BulkLookupResponseDTO> lookupResponseMap = (Map<String, BulkLookupResponseDTO>) requestStatus.getData();
                // The lookup results are cached before any additional lookups are derived from
                // them.
                ReportingCacheUtil.saveLookupToCache(lookupResponseMap);
                List<LookupRequest> lookupRequests = ReportingUtil.getAdditionalLookupRequest(lookupResponseMap);
                if (!CollectionUtils.isEmpty(lookupRequests)) {
                    // Each new round reuses the original request code and comes back through this
                    // same branch, so the chain continues for as long as
                    // getAdditionalLookupRequest returns a non-empty list.
                    startRequest(requestStatus.getRequestCode(), "LOOKUP_REQUEST", lookupRequests);
                }
                break;
            default:
                if (tag.startsWith("FETCH_REPORTING_ENGINE_METADATA")) {
                    Map<String, ReportMetadata> reportingEngineMetadata = (Map<String, ReportMetadata>) requestStatus.getData();
                    // The engine name is taken from the request data rather than parsed back out
                    // of the tag.
                    String reportingEngineName = (String) requestStatus.getRequestData();
                    ReportingMetadataCacheUtil.addReportMetadataForReportingEngine(reportingEngineName, reportingEngineMetadata);
                }
                break;
        }
        if (mCallbacks != null) {
            // The switch above read requestStatus.getData(); the data argument is stored on the
            // status just before it is reported.
            requestStatus.setData(data);
            mCallbacks.onRequestFinished(requestStatus);
        }
    }

    @Override
    protected void onErrorInternal(RequestStatus<Object> requestStatus, NetworkError error) {
        // Errors are only forwarded; no follow-up requests are started for a failed stage.
        if (mCallbacks != null) {
            mCallbacks.onRequestFailed(error, requestStatus);
        }
    }

    private void notifyWidgetResponseDownloaded(int requestCodeConstant, Map<String, WidgetResponseDTO> widgetResponse) {
        if (mCallbacks != null) {
            mCallbacks.onWidgetResponseFetched(requestCodeConstant, widgetResponse);
        }
    }

    private void startRequestForLookupAndMetadata(Map<String, WidgetResponseDTO> widgetResponseDTOMap, int requestCode) {
        // Lookup requests are gathered from all widget responses at once and sent as a single bulk
        // request.
        List<LookupRequest> lookupRequests = ReportingUtil.getLookupRequests(widgetResponseDTOMap.values());
        if (!CollectionUtils.isEmpty(lookupRequests)) {
            startRequest(requestCode, "LOOKUP_REQUEST", lookupRequests);
        }

        Set<String> reportingEngineToQuery = ReportingUtil.getReportingEnginesToQuery(widgetResponseDTOMap.values());
        if (!CollectionUtils.isEmpty(reportingEngineToQuery)) {
            for (String reportingEngine : reportingEngineToQuery) {
                // One request per distinct engine: engines {A, B} give two requests, tagged ..._A
                // and ..._B, with "A" and "B" as their request data.
                startRequest(requestCode, "FETCH_REPORTING_ENGINE_METADATA" + "_" + reportingEngine, reportingEngine);
            }
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    public interface Callbacks {
        void onRequestStarted(NetworkListener<Object> listener, RequestStatus requestStatus);

        void onRequestFinished(RequestStatus requestStatus);

        void onRequestFailed(NetworkError error, RequestStatus requestStatus);

        void onWidgetResponseFetched(int requestCode, Map<String, WidgetResponseDTO> widgetResponses);
    }

    /**
     * Holder for the two arguments of a widget fetch, needed because the queue carries one
     * request-data object per request.
     */
    private static class ReportingQueryParams {
        String dashboardId;
        ReportingQueryDTO reportingQueryDTO;

        private ReportingQueryParams(String dashboardId, ReportingQueryDTO reportingQueryDTO) {
            this.dashboardId = dashboardId;
            this.reportingQueryDTO = reportingQueryDTO;
        }

        public String getDashboardId() {
            return dashboardId;
        }

        public ReportingQueryDTO getReportingQueryDTO() {
            return reportingQueryDTO;
        }
    }
}
