package com.brarerix.android.beans.profile;

import java.io.Serializable;

/**
 * A list that profiles can be put on; client lists carry a client id, partner lists none.
 */
public class ProfileList implements Serializable {

    private Long id;
    private String name;
    /**
     * Null for partner lists, so a null clientId is what tells the two kinds apart.
     */
    private Long clientId;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getClientId() {
        return clientId;
    }

}
