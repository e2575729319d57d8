package com.brarerix.android.beans.inbound;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Media attached to an inbound message: its type, source, preview picture and texts.
 */
public class Media implements Serializable {

    /**
     * type is kept as the raw string from the server. getMediaType maps it to Type.
     */
    private String type;
    private String source;
    private String picture;
    private String name;
    private String description;
    private String caption;
    /**
     * Extra values by name, of any type. Null if never set.
     */
    private Map<String, Object> additional;

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCaption() {
        return caption;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }

    public enum Type {
        PHOTO, VIDEO, LINK
    }

    /**
     * The type as one of the kinds the app shows, whatever its case; null for none or any other.
     */
    public Type getMediaType() {
        if (type == null) {
            return null;
        }
        try {
            // Locale.US fixes the upper-casing. Under Turkish rules "link" would become "LİNK" and
            // match nothing.
            return Type.valueOf(type.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // An unknown type such as "gif" gives null instead of an exception.
            return null;
        }
    }

}
