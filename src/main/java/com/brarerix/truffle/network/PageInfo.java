/*
 * Carries paging parameters for list requests: an offset and size window (start, rows) with a page
 * counter, plus date and id bounds and a comparison flag that stay null until set. next() moves
 * the window forward by one page in place, more() copies the window, page number and bounds into a
 * new object, and refresh() starts again from the default window.
 */
package com.brarerix.truffle.network;

public class PageInfo {

    /**
     * Rows per page used by defaultPageInfo and refresh.
     */
    public static final int DefaultPageSize = 15;

    private int pageNo;
    private int start;
    private int rows;
    private Long sinceDate;
    private Long untilDate;
    private String sinceId;
    private String untilId;
    /**
     * Null means no comparison direction has been chosen; only the setter changes it.
     */
    private Boolean greaterThan = null;

    public PageInfo(int start, int rows) {
        this.start = start;
        this.rows = rows;
    }

    public static PageInfo defaultPageInfo() {
        return new PageInfo(0, DefaultPageSize);
    }

    public static PageInfo more(PageInfo originalPageInfo) {
        // greaterThan is not copied, so the copy starts with it null.
        PageInfo pageInfo = new PageInfo(originalPageInfo.start, originalPageInfo.rows);
        pageInfo.pageNo = originalPageInfo.pageNo;
        pageInfo.untilDate = originalPageInfo.untilDate;
        pageInfo.sinceDate = originalPageInfo.sinceDate;
        pageInfo.untilId = originalPageInfo.untilId;
        pageInfo.sinceId = originalPageInfo.sinceId;
        return pageInfo;
    }

    public static PageInfo refresh(PageInfo originalPageInfo) {
        //TODO use the original page info object to refresh it
        return new PageInfo(0, DefaultPageSize);
    }

    /**
     * Example: start 0, rows 15, pageNo 0 becomes start 15, pageNo 1; a second call gives start
     * 30, pageNo 2.
     */
    public void next() {
        pageNo++;
        start += rows;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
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

    public String getSinceId() {
        return sinceId;
    }

    public void setSinceId(String sinceId) {
        this.sinceId = sinceId;
    }

    public String getUntilId() {
        return untilId;
    }

    public void setUntilId(String untilId) {
        this.untilId = untilId;
    }

    public Boolean getGreaterThan() {
        return greaterThan;
    }

    public void setGreaterThan(Boolean greaterThan) {
        this.greaterThan = greaterThan;
    }
}
