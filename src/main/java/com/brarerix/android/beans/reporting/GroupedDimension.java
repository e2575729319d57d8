package com.brarerix.android.beans.reporting;

/**
 * A dimension offered for drill-down inside a group of related dimensions.
 */
public class GroupedDimension {

    /**
     * Dimensions with the same groupName belong to one group.
     */
    private String groupName;
    private Dimension dimension;

    public String getGroupName() {
        return groupName;
    }

    public Dimension getDimension() {
        return dimension;
    }
}
