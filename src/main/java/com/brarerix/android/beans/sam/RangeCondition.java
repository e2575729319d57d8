package com.brarerix.android.beans.sam;

/**
 * Range a search is limited to: a field name and its bounds (epoch milliseconds); a null bound is open.
 */
public class RangeCondition {

    private String fieldName;
    /**
     * Boxed, so either bound can be null. Nothing here checks that start comes before end.
     */
    private Long start;
    private Long end;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}
