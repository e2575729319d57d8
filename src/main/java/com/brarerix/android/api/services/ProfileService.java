/*
 * Each of the three methods asks mRequestBuilder for a request, sets its own tag on it and queues
 * it under that same tag through addToRequestQueue inherited from WebService. Results reach the
 * caller only through the listeners, and nothing is stored between calls.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.ProfileActionRequestDTO;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

/**
 * Web service of social profiles: fetches a profile, tells whether an account follows it, and
 * follows or unfollows it.
 */
public class ProfileService extends WebService {

    public static final String GET_AUDIENCE_PROFILE_REQUEST_TAG = "getAudienceProfileRequestTag";
    public static final String CHECK_FOLLOW_RELATIONSHIP_REQUEST_TAG = "checkFollowRelationshipRequestTag";
    public static final String PROFILE_ACTION_REQUEST_TAG = "profileActionRequestTag";

    /**
     * A profile is named by three values together (network type, screen name and network user id),
     * passed to the builder in that order.
     */
    public void getAudienceProfile(String snType, String snUserScreenName, String snUserId,
                                   SuccessListener<AudienceProfile> responseListener, ErrorListener errorListener) {
        BaseRequest<AudienceProfile> request = mRequestBuilder.getAudienceProfile(snType, snUserScreenName, snUserId, responseListener, errorListener);
        request.setTag(GET_AUDIENCE_PROFILE_REQUEST_TAG);
        addToRequestQueue(request, GET_AUDIENCE_PROFILE_REQUEST_TAG);
    }

    /**
     * Only an account id and a screen name are sent here, not the network type or user id that
     * getAudienceProfile uses.
     */
    public void checkFollowRelationship(Long accountId, String screenName, SuccessListener<Boolean> responseListener,
                                        ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.checkFollowRelationship(accountId, screenName, responseListener, errorListener);
        request.setTag(CHECK_FOLLOW_RELATIONSHIP_REQUEST_TAG);
        addToRequestQueue(request, CHECK_FOLLOW_RELATIONSHIP_REQUEST_TAG);
    }

    /**
     * Delivers a Boolean like checkFollowRelationship, but the action itself travels in the
     * ProfileActionRequestDTO rather than in separate arguments.
     */
    public void takeProfileAction(ProfileActionRequestDTO actionRequestDTO, SuccessListener<Boolean> responseListener,
                                  ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.profileAction(actionRequestDTO, responseListener, errorListener);
        request.setTag(PROFILE_ACTION_REQUEST_TAG);
        addToRequestQueue(request, PROFILE_ACTION_REQUEST_TAG);
    }
}
