/*
 * Requests pages of messages for a chosen stream: inbound messages, outbound messages or
 * suggestions. Each method uses the stream's id as its URL and passes paging info and a sort
 * string to the inherited mRequestBuilder. It then tags the request with a fixed tag for its kind
 * and enqueues it.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class StreamsService extends WebService {

    /**
     * Each value matches the literal tag set in its method, so keep the two in step.
     */
    public static final String DEFAULT_INBOUND_STREAM_REQUEST_TAG = "inboundStreamRequestTag";
    public static final String DEFAULT_OUTBOUND_STREAM_REQUEST_TAG = "outboundStreamRequestTag";
    public static final String DEFAULT_SUGGESTION_STREAM_REQUEST_TAG = "suggestionStreamRequestTag";

    public void getInboundStreamFeed(Stream selectedStream, String additionalFilter, PageInfo pageInfo, SuccessListener<List<InboundMessage>> listener, ErrorListener errorListener) {
        // The stream's id serves as its URL. selectedStream and its sort field must be non-null,
        // or a NullPointerException is thrown on these lines.
        String streamUrl = selectedStream.getId();
        SortField currentSortField = selectedStream.getSortField();
        // Field name and direction are joined with one space. For example, a field named
        // "createdTime" whose direction has sort value "desc" gives "createdTime desc".
        String sortField = currentSortField.getFieldName() + " " + currentSortField.getSortDirection().getSortValue();
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getInboundStreamMessagesList(streamUrl, sortField, pageInfo, listener, errorListener);
        String tag = "inboundStreamRequestTag";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    public void getOutboundStreamFeed(Stream selectedStream, String sort, PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> listener, ErrorListener errorListener) {
        String streamUrl = selectedStream.getId();
        SortField currentSortField = selectedStream.getSortField();
        // The sort string is built the same way as in getInboundStreamFeed, from the stream's own
        // sort field.
        String sortField = currentSortField.getFieldName() + " " + currentSortField.getSortDirection().getSortValue();
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getOutboundStreamMessagesList(streamUrl, sortField, pageInfo, listener, errorListener);
        String tag = "outboundStreamRequestTag";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    public void getSuggestionStreamFeed(Stream selectedStream, String sort, PageInfo pageInfo, SuccessListener<List<SuggestionRestDTO>> listener, ErrorListener errorListener) {
        String streamUrl = selectedStream.getId();
        // Here the caller's sort string is forwarded as given, and no sort field is read from the
        // stream.
        BaseRequestWithResponseProcessor<List<SuggestionRestDTO>> request = mRequestBuilder.getSuggestionStreamList(streamUrl, sort, pageInfo, listener, errorListener);
        String tag = "suggestionStreamRequestTag";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

}
