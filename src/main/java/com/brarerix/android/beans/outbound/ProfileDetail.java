/*
 * Pairs a profile's UniversalProfileKey with its screen name in a plain holder that has a getter
 * and setter for each, with no checks on either value.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.UniversalProfileKey;

public class ProfileDetail {
	private UniversalProfileKey universalProfileKey;

	private String screenName;

	public UniversalProfileKey getUniversalProfileKey() {
		return universalProfileKey;
	}

	public void setUniversalProfileKey(UniversalProfileKey universalProfileKey) {
		this.universalProfileKey = universalProfileKey;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
