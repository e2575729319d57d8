package com.brarerix.android.beans.reporting;

import java.util.List;

/**
 * A dimension of a drill-down query with the values of the selected data point.
 */
public class DrilldownDimensionDTO {

    private Dimension dimension;
    /**
     * Values are strings whatever the dimension's data type, so numbers and dates arrive as text.
     */
    private List<String> values;

    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        this.dimension = dimension;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
