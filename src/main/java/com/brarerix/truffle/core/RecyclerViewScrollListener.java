package com.brarerix.truffle.core;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore(int, int)} when scrolling comes within {@link #getVisibleThreshold()}
 * items of the end of the list, once per new page of items.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.LayoutManager mLayoutManager;
    /**
     * Number of the first page; pages are counted on from it.
     */
    private final int mStartingPageIndex = 0;
    /**
     * Counts up from the starting index, so the first call to onLoadMore gets page 1. The listener
     * never asks for the starting page itself.
     */
    private int mCurrentPage = mStartingPageIndex;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true, so nothing is requested until the list first holds items. The first growth
     * above zero clears it.
     */
    private boolean mLoading = true;

    public RecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Load the next page.
     *
     * @param page            number of the page to load, counted on from the starting page index
     * @param totalItemsCount items in the list now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * @return how many items before the end loading more starts
     */
    public abstract int getVisibleThreshold();

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The count is read before the checks below, so a shrink and a growth are judged against
        // the same number.
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        // the list shrank (a footer went, or it was emptied): start over, loading again only if empty
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = mStartingPageIndex;
            mPreviousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                mLoading = true;
            }
        }
        // the list grew: the last load is done
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // Example: threshold 5, 20 items, last visible position 15. Since 15 + 5 >= 20, page 1 is
        // requested. mLoading then blocks further calls until the item count grows.
        if (!mLoading && totalItemCount > 0 && lastVisibleItemPosition + getVisibleThreshold() >= totalItemCount) {
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount);
            mLoading = true;
        }
    }

    /**
     * Forgets the pages counted so far, e.g. after a refresh.
     */
    public void reset() {
        mCurrentPage = mStartingPageIndex;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    public int getStartingPageIndex() {
        return mStartingPageIndex;
    }

    private int getLastVisibleItemPosition() {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest one marks the
            // end of what is visible.
            int[] positions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            int max = 0;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        } else if (mLayoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // Other layout managers report position 0, so they trigger loading only when the list is
        // no longer than the threshold.
        return 0;
    }
}
