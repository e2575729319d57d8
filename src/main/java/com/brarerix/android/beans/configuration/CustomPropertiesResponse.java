package com.brarerix.android.beans.configuration;

import java.io.Serializable;

/**
 * Custom property definition as listed by the reporting metadata.
 */
public class CustomPropertiesResponse implements Serializable {

    /**
     * There are only getters, so a definition cannot be changed through this class.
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
