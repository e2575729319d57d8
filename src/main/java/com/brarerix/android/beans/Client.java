package com.brarerix.android.beans;

import java.io.Serializable;

/**
 * Client of a partner, as listed in the login response's partners map.
 */
public class Client implements Serializable {

    /**
     * clientName is public, so unlike the ids it can be written directly. partnerId holds the
     * owning partner's id.
     */
    public String clientName;
    private Long clientId;
    private Long partnerId;

    public String getClientName() {
        return clientName;
    }

    public Long getClientId() {
        return clientId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

}
