/*
 * Plain holder describing a report: whether its records are lifetime or periodic, its dimensions,
 * a filtered set of dimensions, its measurements, a flag to skip visibility filters and an older
 * custom-field dimension name. It has no logic of its own; each setter stores the reference it is
 * given and each getter returns it unchanged, so callers share the same collections.
 */
package com.brarerix.android.beans.reporting;

import java.util.Collection;
import java.util.List;

public class ReportMetadata {
    private RecordDataType recordType;
    private List<Dimension> dimensions;
    /**
     * Held as a general Collection, unlike dimensions, which is a List.
     */
    private Collection<Dimension> filteredDimensions;
    private Collection<Measurement> measurements;
    /**
     * Defaults to false until set.
     */
    private boolean skipVisibilityFilters;
    private String oldCustomFieldDimensionName;

    /**
     * Distinguishes lifetime records from periodic ones.
     */
    public static enum RecordDataType {
        LIFETIME, PERIODIC
    }

    public RecordDataType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordDataType recordType) {
        this.recordType = recordType;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public Collection<Dimension> getFilteredDimensions() {
        return filteredDimensions;
    }

    public void setFilteredDimensions(Collection<Dimension> filteredDimensions) {
        this.filteredDimensions = filteredDimensions;
    }

    public Collection<Measurement> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(Collection<Measurement> measurements) {
        this.measurements = measurements;
    }

    public boolean isSkipVisibilityFilters() {
        return skipVisibilityFilters;
    }

    public void setSkipVisibilityFilters(boolean skipVisibilityFilters) {
        this.skipVisibilityFilters = skipVisibilityFilters;
    }

    public String getOldCustomFieldDimensionName() {
        return oldCustomFieldDimensionName;
    }

    public void setOldCustomFieldDimensionName(String oldCustomFieldDimensionName) {
        this.oldCustomFieldDimensionName = oldCustomFieldDimensionName;
    }
}
