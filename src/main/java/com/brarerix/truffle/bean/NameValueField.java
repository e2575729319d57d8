package com.brarerix.truffle.bean;

import java.io.Serializable;

/**
 * A field shown by its name and stored or sent by its value.
 */
public class NameValueField implements Serializable {

    /**
     * Kept by Serializable, so both fields must stay serializable. The name is what a user sees,
     * and the value is what is kept.
     */
    private String name;
    private String value;

    /**
     * Both fields stay null until set.
     */
    public NameValueField() {
    }

    public NameValueField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
