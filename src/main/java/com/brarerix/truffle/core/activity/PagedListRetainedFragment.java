/*
 * Holds the accumulated rows of a paged list and a last selected position, alongside the paging
 * request state inherited from PagedWebServiceFragment. The list fragments in this package read
 * the rows to build items and merge each finished page in with updateListData.
 */
package com.brarerix.truffle.core.activity;

import com.brarerix.truffle.core.fragment.PagedWebServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class PagedListRetainedFragment<T> extends PagedWebServiceFragment<T> {
    private List<T> mListData;
    private int mLastSelectedItemPosition = 1;

    @Override
    protected void initRequest() {
    }

    public List<T> getListData() {
        return mListData;
    }

    public void setListData(List<T> mData) {
        this.mListData = mData;
    }

    public void resetListData() {
        mListData = null;
    }

    public void updateListData(List<T> newData, boolean shouldOverwriteData) {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        // For example, with [a,b] stored: appending [c] gives [a,b,c] and overwriting with [c]
        // gives [c]. Overwriting with an empty or null page stores that page itself, while
        // appending one leaves [a,b].
        if ((newData != null && newData.size() > 0)) {
            if (shouldOverwriteData) {
                mListData = newData;
            } else {
                mListData.addAll(newData);
            }
        } else if (shouldOverwriteData) {
            mListData = newData;
        }
    }

    public int getLastSelectedItemPosition() {
        return mLastSelectedItemPosition;
    }

    public void setLastSelectedItemPosition(int mLastSelectedItemPosition) {
        this.mLastSelectedItemPosition = mLastSelectedItemPosition;
    }
}
