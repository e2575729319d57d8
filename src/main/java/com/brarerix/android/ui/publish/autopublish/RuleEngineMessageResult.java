/*
 * Holds the server's rule-engine result: the taxonomy that is forwarded as a publishing preview
 * and a map from strings to URL strings. The map starts empty rather than null, but setRulesToUrl
 * can replace it with any value.
 */
package com.brarerix.android.ui.publish.autopublish;

import com.brarerix.android.beans.outbound.Taxonomy;

import java.util.HashMap;
import java.util.Map;

/**
 * The taxonomy result returned from server for rule engine
 */
public class RuleEngineMessageResult {

    private Taxonomy taxonomy;

    private Map<String, String> rulesToUrl = new HashMap<>();

    public Taxonomy getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(Taxonomy taxonomy) {
        this.taxonomy = taxonomy;
    }

    public Map<String, String> getRulesToUrl() {
        return rulesToUrl;
    }

    public void setRulesToUrl(Map<String, String> rulesToUrl) {
        this.rulesToUrl = rulesToUrl;
    }
}
