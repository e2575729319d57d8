package com.brarerix.android.beans.reporting;

/**
 * One column of a chart response: a GROUP (a dimension) or a PROJECTION (a measurement) of a report.
 * GsonHelper.ChartFieldDeserializer re-parses object as Group or Projection by type.
 */
public class ChartField {

    public static enum DocumentType {
        GROUP, PROJECTION
    }

    private DocumentType type;
    private String reportName;
    /**
     * Cast to Group when type is GROUP and to Projection when PROJECTION; a mismatch throws
     * ClassCastException.
     */
    private Object object;

    public DocumentType getType() {
        return type;
    }

    public void setType(DocumentType type) {
        this.type = type;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Object getObject() {
        return object;
    }

    /**
     * No check that the object matches type.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
