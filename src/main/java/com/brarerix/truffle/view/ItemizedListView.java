/*
 * FrameLayout holding one ListView backed by an ItemizedArrayAdapter, which receives items through
 * setItems and addItems. Unlike the horizontal variant, it registers no scroll listener and has no
 * load-more callback.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.item.list.ListFooterView;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors run init(), which creates the list view and its adapter.
 */
public class ItemizedListView extends FrameLayout {

    private ListView mListView;
    private List<TableItem> mItems;
    private ItemizedArrayAdapter mAdapter;
    private View mFooterView;

    private boolean mIsFetchingData;

    public ItemizedListView(Context context) {
        super(context);
        init();
    }

    public ItemizedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setItems(final List<TableItem> theItems) {
        // Stored by reference, so addItems later appends into the caller's list.
        mItems = theItems;
        mAdapter.setData(mItems);
    }

    /**
     * This appends to the stored list and passes it to the adapter.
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

    public void setFetchingData(final boolean isFetching) {
        mIsFetchingData = isFetching;
    }

    private void init() {
        mListView = new ListView(getContext());
        // The ListView wraps its content in both directions inside the frame.
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mListView);
        mAdapter = new ItemizedArrayAdapter(getContext(), 0);
        mListView.setAdapter(mAdapter);
        if (mFooterView == null) {
            mFooterView = new ListFooterView(getContext());
        }
    }
}
