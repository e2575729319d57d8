/*
 * Request holder for a drilldown query. It carries the dimension entries already chosen, the
 * dimension to drill into next, the shared query context and an id. It has no logic; every setter
 * stores the reference as given.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;

public class ReportingDrilldownQueryDTO {

    private List<DrilldownDimensionDTO> dimensions;
    private Dimension drilldownDimension;
    /**
     * Stored by reference. Use the ReportingQueryContext copy constructor when changes must not
     * reach other holders of the same context.
     */
    private ReportingQueryContext queryContext;
    private String id;

    public List<DrilldownDimensionDTO> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<DrilldownDimensionDTO> dimensions) {
        this.dimensions = dimensions;
    }

    public Dimension getDrilldownDimension() {
        return drilldownDimension;
    }

    public void setDrilldownDimension(Dimension drilldownDimension) {
        this.drilldownDimension = drilldownDimension;
    }

    public ReportingQueryContext getQueryContext() {
        return queryContext;
    }

    public void setQueryContext(ReportingQueryContext queryContext) {
        this.queryContext = queryContext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
