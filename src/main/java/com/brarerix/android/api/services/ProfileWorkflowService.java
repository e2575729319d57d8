/*
 * Each of the four methods builds one request through mRequestBuilder, tags it with its own
 * constant and queues it under that tag via addToRequestQueue. The two update methods share
 * ProfileWorkflowUpdateRequestDTO as input and a Boolean result, differing only in the builder
 * call and the tag. The two fetch methods build BaseRequestWithResponseProcessor requests and
 * deliver lists. No state is held between calls.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.Tag;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

/**
 * Web service of the profile workflow: custom properties and lists of a profile, its recent
 * updates and the most used profile tags.
 */
public class ProfileWorkflowService extends WebService {

    public static final String UPDATE_PROFILE_PROPERTIES_REQUEST_TAG = "updateProfilePropertiesRequestTag";
    public static final String UPDATE_PROFILE_LISTS_REQUEST_TAG = "updateProfileListsRequestTag";
    /**
     * The string of this constant differs from its name: it reads
     * fetchRecentUpdatesForProfileRequestTag, so a search for the constant's name will not find
     * the string.
     */
    public static final String FETCH_RECENT_UPDATES_REQUEST_TAG = "fetchRecentUpdatesForProfileRequestTag";
    public static final String FETCH_TOP_PROFILE_TAGS_REQUEST_TAG = "fetchTopProfileTagsRequestTag";

    /**
     * Properties and lists go out as separate requests, so changing both takes two calls, each
     * answered on its own listeners.
     */
    public void updateProperties(ProfileWorkflowUpdateRequestDTO requestDTO, SuccessListener<Boolean> responseListener,
                                 ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.updateProfileProperties(requestDTO, responseListener, errorListener);
        request.setTag(UPDATE_PROFILE_PROPERTIES_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_PROFILE_PROPERTIES_REQUEST_TAG);
    }

    public void updateProfileLists(ProfileWorkflowUpdateRequestDTO requestDTO, SuccessListener<Boolean> responseListener,
                                   ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.updateProfileLists(requestDTO, responseListener, errorListener);
        request.setTag(UPDATE_PROFILE_LISTS_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_PROFILE_LISTS_REQUEST_TAG);
    }

    /**
     * The profile is named by network type, screen name and network user id, as in
     * ProfileService.getAudienceProfile, and pageInfo is handed to the builder along with them.
     */
    public void fetchRecentUpdatesForProfile(String snType, String snUserScreenName, String snUserId, PageInfo pageInfo,
                                             SuccessListener<List<InboundMessage>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.fetchRecentUpdatesForProfile(snType,
                snUserScreenName, snUserId, pageInfo, responseListener, errorListener);
        request.setTag(FETCH_RECENT_UPDATES_REQUEST_TAG);
        addToRequestQueue(request, FETCH_RECENT_UPDATES_REQUEST_TAG);
    }

    /**
     * Takes no input beyond the listeners; the list of Tag comes back on responseListener.
     */
    public void fetchTopTags(SuccessListener<List<Tag>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Tag>> request = mRequestBuilder.fetchTopProfileTags(responseListener, errorListener);
        request.setTag(FETCH_TOP_PROFILE_TAGS_REQUEST_TAG);
        addToRequestQueue(request, FETCH_TOP_PROFILE_TAGS_REQUEST_TAG);
    }
}
