package com.brarerix.android.beans.reporting;

/**
 * A listening topic group as the topic filter answers it.
 */
public class ListeningGroup {

    /**
     * Same id and name shape as KeywordGroup, but a separate type.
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
