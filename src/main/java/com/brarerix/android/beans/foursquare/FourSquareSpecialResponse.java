package com.brarerix.android.beans.foursquare;

import java.io.Serializable;

/**
 * A Foursquare special of a venue, offered when publishing.
 */
public class FourSquareSpecialResponse implements Serializable {

    /**
     * id identifies the special, and title and message are its text.
     */
    private String id;
    private String title;
    private String message;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

}
