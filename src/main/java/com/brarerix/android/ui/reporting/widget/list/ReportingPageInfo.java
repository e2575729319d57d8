package com.brarerix.android.ui.reporting.widget.list;

/**
 * Page (from 0) and page size of a reporting query, e.g. page 0 of 10 widgets; also sent inside
 * ReportingQueryContext.pageInfo.
 */
public class ReportingPageInfo {

    private int page;
    private int size = 10;

    public ReportingPageInfo() {
    }

    public ReportingPageInfo(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void incrementPage() {
        page++;
    }
}
