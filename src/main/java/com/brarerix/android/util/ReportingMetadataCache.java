/*
 * Records report metadata in a single map keyed by report name, plus the set of reporting engine
 * names whose metadata has been added. The set lets callers skip fetching an engine again, while
 * lookups by report name ignore which engine supplied the entry.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.reporting.ReportMetadata;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReportingMetadataCache {

    /**
     * Keys are report names, not engine names; a report name used by two engines keeps only the
     * metadata added last.
     */
    private Map<String, ReportMetadata> reportingEngineNameVsMetadata = new HashMap<>();
    private Set<String> reportingMetadataFetched  = new HashSet<>();

    /**
     * An engine is marked as fetched only when its metadata map is non-empty. An empty result
     * leaves it unmarked, so isReportMetadataCachedForReportingEngine keeps returning false for
     * that engine.
     */
    public void addReportMetadataForReportingEngine(String reportingEngineName, Map<String, ReportMetadata> reportMetadata) {
        if (!Utilities.isEmpty(reportMetadata)) {
            reportingMetadataFetched.add(reportingEngineName);
            for (String reportName : reportMetadata.keySet()) {
                reportingEngineNameVsMetadata.put(reportName, reportMetadata.get(reportName));
            }
        }
    }

    public ReportMetadata getReportMetadata(String reportName) {
        // An empty report name short-circuits to null without touching the map.
        return TextUtils.isEmpty(reportName) ? null : reportingEngineNameVsMetadata.get(reportName);
    }

    public boolean isReportMetadataCachedForReportingEngine(String reportingEngineName) {
        return CollectionUtils.isEmpty(reportingMetadataFetched) ? false : reportingMetadataFetched.contains(reportingEngineName);
    }

}
