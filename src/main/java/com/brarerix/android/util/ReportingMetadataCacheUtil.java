/*
 * Static access to the report metadata cache held by LocalStore. Adding metadata updates the cache
 * and writes it back at once, while the two lookups only read. hasMetadataForEngine is how a
 * caller learns whether an engine's metadata still needs fetching.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.reporting.ReportMetadata;

import java.util.Map;

public class ReportingMetadataCacheUtil {

    public static void addReportMetadataForReportingEngine(String reportingEngineName, Map<String, ReportMetadata> reportMetadata) {
        getReportingMetadataCache().addReportMetadataForReportingEngine(reportingEngineName, reportMetadata);
        saveReportingMetadataCache();
    }

    public static ReportMetadata getReportMetadata(String reportName) {
        return getReportingMetadataCache().getReportMetadata(reportName);
    }

    public static boolean hasMetadataForEngine(String reportingEngineName) {
        return getReportingMetadataCache().isReportMetadataCachedForReportingEngine(reportingEngineName);
    }

    private static ReportingMetadataCache getReportingMetadataCache() {
        return LocalStore.getReportingMetadataCache();
    }

    /**
     * Fetches the cache again before saving, so it relies on LocalStore returning the instance
     * that was just updated.
     */
    private static void saveReportingMetadataCache() {
        LocalStore.saveReportingMetadataCache(getReportingMetadataCache());
    }
}
