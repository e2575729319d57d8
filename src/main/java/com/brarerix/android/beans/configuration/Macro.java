package com.brarerix.android.beans.configuration;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A macro: a named set of workflow actions (action name to values) applied in one step.
 */
public class Macro implements Serializable {

    private String id;
    private String name;
    /**
     * Maps an action name to its values, so one action can carry several. Null if never set.
     */
    private Map<String, List<String>> actions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, List<String>> getActions() {
        return actions;
    }

}
