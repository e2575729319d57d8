/*
 * Enumerates the two access levels, Client and Partner, in declaration order.
 */
package com.brarerix.android.api.dto;

public enum AccessLevel {
    Client,
    Partner;
}
