/*
 * Stand-in for Play services' SafetyNetApi (play-services-safetynet is not served by any registry).
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class AttestationResponse {
        private final String mJwsResult;

        public AttestationResponse(String jwsResult) {
            mJwsResult = jwsResult;
        }

        public String getJwsResult() {
            return mJwsResult;
        }
    }
}
