/*
 * Extends the JWS payload with the ctsProfileMatch claim, which @Key lets the JSON parser fill; a
 * missing claim reads false.
 */
package com.brarerix.android.rootdetection;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.util.Key;

/**
 * Payload of a SafetyNet attestation result.
 */
public class AttestationStatement extends JsonWebSignature.Payload {

    @Key
    private boolean ctsProfileMatch;

    public boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }
}
