/*
 * Stand-in for Play services' SafetyNetClient (play-services-safetynet is not served by any
 * registry). Attestation needs Google's service, which this machine doesn't have: the task fails.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {

    private final Context mContext;

    SafetyNetClient(Context context) {
        mContext = context;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        // Ignores nonce and key; always fails.
        return Tasks.forException(new IllegalStateException("SafetyNet attestation service is not available"));
    }
}
