/*
 * Drill-down choices for a chart: a flat list of single dimensions and a list of groups, where
 * each inner list is one group of GroupedDimension entries. Both lists are stored by reference and
 * can each be null, depending on which constructor was used.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;

public class DrillDownItems {
    private List<Dimension> dimensions;
    private List<List<GroupedDimension>> groupDimensions;

    public DrillDownItems() {
    }

    /**
     * Leaves groupDimensions null.
     */
    public DrillDownItems(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public DrillDownItems(List<Dimension> dimensions, List<List<GroupedDimension>> groupDimensions) {
        this.dimensions = dimensions;
        this.groupDimensions = groupDimensions;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public List<List<GroupedDimension>> getGroupDimensions() {
        return groupDimensions;
    }

    public void setGroupDimensions(List<List<GroupedDimension>> groupDimensions) {
        this.groupDimensions = groupDimensions;
    }
}
