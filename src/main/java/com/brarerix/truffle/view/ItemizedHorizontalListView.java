/*
 * Horizontal scroll container holding one ListView backed by an ItemizedArrayAdapter, with endless
 * loading. The view listens to its own list's scroll events and, when the visible range reaches
 * the end, asks the registered Callbacks for more items, which the caller appends with addItems.
 * The flag set by setFetchingData gates this: while it is false, every scroll event near the end
 * calls loadMore again.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.item.list.ListFooterView;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

public class ItemizedHorizontalListView extends HorizontalScrollView implements AbsListView.OnScrollListener {

    private ListView mListView;
    private List<TableItem> mItems;
    private ItemizedArrayAdapter mAdapter;
    private View mFooterView;
    private Callbacks mCallbacks;

    private boolean mIsFetchingData;

    public ItemizedHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setItems(final List<TableItem> theItems) {
        // The caller's list is stored by reference, so later addItems calls append into that same
        // list.
        mItems = theItems;
        mAdapter.setData(mItems);
    }

    /**
     * The list is extended in place and handed to the adapter again.
     */
    public void addItems(final List<TableItem> itemz) {
        // A null list, from no setItems call or from setItems(null), is replaced by a new one
        // before appending.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }

        mItems.addAll(itemz);
        mAdapter.setData(mItems);
    }

    public void setCallback(final Callbacks callback) {
        mCallbacks = callback;
    }

    public void setFetchingData(final boolean isFetching) {
        mIsFetchingData = isFetching;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mAdapter != null && mAdapter.getCount() != 0) {
            // Fires once the last visible position reaches the second-to-last item: with 20 items,
            // first 15 and 4 visible, 19 >= 19 calls loadMore.
            if (!mIsFetchingData && visibleItemCount != 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
                loadMore();
            }
        }
    }

    /**
     * Runs once from the constructor, so the adapter exists before any setter; the list is the
     * scroll view's only child, the one HorizontalScrollView allows.
     */
    private void init() {
        mListView = new ListView(getContext());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mListView);
        mAdapter = new ItemizedArrayAdapter(getContext(), 0);
        mListView.setAdapter(mAdapter);
        if (mFooterView == null) {
            mFooterView = new ListFooterView(getContext());
        }

        mListView.setOnScrollListener(this);
    }

    private void loadMore() {
        if (mCallbacks != null) {
            mCallbacks.loadMore();
        }
    }

    public interface Callbacks {
        void loadMore();
    }
}
