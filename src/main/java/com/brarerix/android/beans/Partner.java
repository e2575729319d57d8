package com.brarerix.android.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * Partner of the logged-in user with its clients keyed by client id.
 */
public class Partner implements Serializable {

    public Long partnerId;
    public String partnerName;
    /**
     * No default is set, so clients is null unless assigned. partnerName has no getter and is read
     * as a field.
     */
    public Map<Long, Client> clients;

    public Long getPartnerId() {
        return partnerId;
    }

    public Map<Long, Client> getClients() {
        return clients;
    }

}
