/*
 * Enumerates the four stream types: inbound, outbound, suggestion and listening.
 */
package com.brarerix.android.api.dto;

public enum StreamType {
    INBOUND,
    OUTBOUND,
    SUGGESTION,
    LISTENING;

}
