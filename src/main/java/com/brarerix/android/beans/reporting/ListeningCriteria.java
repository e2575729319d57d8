/*
 * Listening criteria carrying a single free-text query string.
 */
package com.brarerix.android.beans.reporting;

public class ListeningCriteria {

    private String textQuery;

    public String getTextQuery() {
        return textQuery;
    }

    public void setTextQuery(String textQuery) {
        this.textQuery = textQuery;
    }

}
