package com.brarerix.truffle.core.fragment;

import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.PageInfo;

import java.util.List;

/**
 * Web-service fragment for list results that carries paging state. The state starts as
 * PageInfo.defaultPageInfo() and is replaced as a whole through setPageInfo.
 */
public class PagedWebServiceFragment<T> extends
        BaseWebServiceFragment<List<T>> {

    private PageInfo pageInfo = PageInfo.defaultPageInfo();

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
