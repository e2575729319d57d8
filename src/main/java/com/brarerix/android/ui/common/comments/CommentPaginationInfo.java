/*
 * Holds the paging window (a number of rows from a start offset), optional since and until bounds,
 * and the sort key and direction of a comment query, as mutable fields with no checks.
 */
package com.brarerix.android.ui.common.comments;

/**
 * Paging and sorting of a comment search: a window of rows, optionally bounded by dates.
 */
public class CommentPaginationInfo {

    /**
     * Both ints default to 0 until set; nothing here rejects negative values.
     */
    private int rows;
    private int start;
    /**
     * The boxed Longs and the sort strings stay null until set, so a bound can be left out.
     */
    private Long sinceDate;
    private Long untilDate;
    private String sortDirection;
    private String sortKey;

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public Long getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(Long sinceDate) {
        this.sinceDate = sinceDate;
    }

    public Long getUntilDate() {
        return untilDate;
    }

    public void setUntilDate(Long untilDate) {
        this.untilDate = untilDate;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
