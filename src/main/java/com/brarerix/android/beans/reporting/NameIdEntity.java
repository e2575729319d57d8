package com.brarerix.android.beans.reporting;

/**
 * Id and name of a looked-up entity (a bare JSON string is also accepted in place of one).
 */
public class NameIdEntity {

    /**
     * Both fields may be null; neither is checked here.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
