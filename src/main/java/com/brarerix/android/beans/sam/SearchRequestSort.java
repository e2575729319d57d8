package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.reporting.Order;

/**
 * One sort of a search request: the key to sort on and its direction.
 */
public class SearchRequestSort {

    /**
     * Key and order both start null, and nothing here picks a default direction.
     */
    private SortKey key;
    private Order order;

    public SortKey getKey() {
        return key;
    }

    public void setKey(SortKey key) {
        this.key = key;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
