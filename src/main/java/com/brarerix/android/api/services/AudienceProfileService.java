/*
 * Fetches the audience profiles that match a search text and hands the resulting list to the
 * caller's listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class AudienceProfileService extends WebService {
	public static final String FETCH_AUDIENCE_PROFILE = "fetchAudienceProfile";

	public void getAudienceProfiles(String searchText, SuccessListener<List<AudienceProfile>> responseListener,
			ErrorListener errorListener) {
		final BaseRequestWithResponseProcessor<List<AudienceProfile>> request = mRequestBuilder.getAudienceProfile(searchText, responseListener,
				errorListener);
		request.setTag(FETCH_AUDIENCE_PROFILE);
		// The explicit timeout is 30 * 1000 = 30000 ms, so this uses the three-argument
		// addToRequestQueue rather than the overload without a timeout.
		final int timeOutInMilliSeconds = 30 * 1000;
		addToRequestQueue(request, FETCH_AUDIENCE_PROFILE, timeOutInMilliSeconds);
	}
}
