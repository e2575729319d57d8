/*
 * Setters only, no getters: start and rows are primitive ints that stay 0 when never set, while
 * sortDirection is a free string that stays null.
 */
package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;

/**
 * Paging and sort direction of a case search.
 */
public class CasePaginationInfo implements Serializable {

    private int start;
    private int rows;
    private String sortDirection;

    public void setStart(int start) {
        this.start = start;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

}
