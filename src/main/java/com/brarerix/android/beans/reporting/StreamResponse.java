package com.brarerix.android.beans.reporting;

import java.util.List;
import java.util.Map;

/**
 * Stream part of a chart response (rows of a STREAM chart).
 */
public class StreamResponse {

    /**
     * Each row is an untyped map, so values must be cast or converted by the caller.
     */
    private List<Map<String, Object>> results;

    public List<Map<String, Object>> getResults() {
        return results;
    }
}
