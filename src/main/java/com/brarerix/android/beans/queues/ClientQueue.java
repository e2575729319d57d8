/*
 * Read-only queue record: id, name and description come back through getters, and getId meets the
 * Queue interface straight from the id field.
 */
package com.brarerix.android.beans.queues;

import java.io.Serializable;

/**
 * Workflow queue of the client.
 */
public class ClientQueue implements Queue, Serializable {

    private Long id;
    private String name;
    private String description;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
