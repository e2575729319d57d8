package com.brarerix.android.beans.generic;

import java.io.Serializable;

/**
 * One option of an audience targeting field: a key and its label.
 */
public class AudienceTargetFieldOption implements Serializable {

    /**
     * Both fields can be set, unlike most beans here. key holds the option's value and label its
     * text.
     */
    private String key;
    private String label;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
