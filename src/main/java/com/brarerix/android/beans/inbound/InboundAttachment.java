/*
 * Holds public type and data strings with no accessors.
 */
package com.brarerix.android.beans.inbound;

public class InboundAttachment {
    public String type;
    public String data;
}
