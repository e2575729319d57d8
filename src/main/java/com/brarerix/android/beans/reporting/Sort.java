package com.brarerix.android.beans.reporting;

/**
 * Sort field and direction of a listening topic request.
 */
public class Sort {

    private String field;
    /**
     * Field name as a string, unchecked against any field list.
     */
    private Order order;

    public String getField() {
        return field;
    }

    public Order getOrder() {
        return order;
    }
}
