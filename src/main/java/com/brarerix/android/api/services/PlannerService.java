/*
 * Its one method builds the search request from the given PlannerSearchRequest through
 * mRequestBuilder, tags it and queues it under that tag. The PlannerSearchResponse comes back only
 * through the listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.PlannerSearchRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.planner.PlannerSearchResponse;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

/**
 * Web service of the planner: searches the outbound messages of a date range, grouped by day.
 */
public class PlannerService extends WebService {

    public static final String SEARCH_PLANNER_MESSAGES_REQUEST_TAG = "searchPlannerMessagesRequestTag";

    /**
     * The same tag string is set on the request and passed to addToRequestQueue, so every planner
     * search is queued under one shared tag.
     */
    public void searchPlannerMessages(PlannerSearchRequest plannerSearchRequest, SuccessListener<PlannerSearchResponse> responseListener,
                                      ErrorListener errorListener) {
        BaseRequest<PlannerSearchResponse> request = mRequestBuilder.searchPlannerMessages(plannerSearchRequest, responseListener, errorListener);
        request.setTag(SEARCH_PLANNER_MESSAGES_REQUEST_TAG);
        addToRequestQueue(request, SEARCH_PLANNER_MESSAGES_REQUEST_TAG);
    }
}
