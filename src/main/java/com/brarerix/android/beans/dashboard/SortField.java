package com.brarerix.android.beans.dashboard;

import java.io.Serializable;

/**
 * Sort of a stream: the field name and the order ("ASC"/"DESC").
 */
public class SortField implements Serializable {

    /**
     * Both fields can be changed. After setOrder, getSortDirection gives the new direction.
     */
    private String fieldName;
    private String order;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The order as a direction; an order that names no direction (null, lower case) gives DEFAULT.
     */
    public InboundMessageSortDirection getSortDirection() {
        // The order is mapped again on every call, so nothing is cached.
        return InboundMessageSortDirection.getSortDirection(order);
    }

}
