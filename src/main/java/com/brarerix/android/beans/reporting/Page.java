package com.brarerix.android.beans.reporting;

/**
 * Page number (from 0) and page size of a lookup request.
 */
public class Page {

    /**
     * Counts from 0: Page(2, 50) asks for items 100 to 149. The no-arg constructor leaves size 0.
     */
    private int page;
    private int size;

    public Page() {
    }

    public Page(int page, int size) {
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
}
