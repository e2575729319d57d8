/*
 * Wraps a list or recycler view in a SwipeRefreshLayout placed where the view sat in its parent,
 * and forwards swipe gestures to the caller's listener. setup must run first: until it succeeds,
 * startRefresh, stopRefresh, enable and disable do nothing. Each setup call builds a fresh layout
 * and makes it the one those methods control.
 */
package com.brarerix.truffle.core.view.pulltorefresh;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.ActionBarUtils;

public class PullToRefreshImpl implements PullToRefresh {
    private OnRefreshListener mListener;
    private SwipeRefreshLayout mLayout;
    /**
     * Bridge registered on every layout this class builds; it reads mListener at swipe time, so
     * setListener works before or after setup, and a swipe with no listener set does nothing.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    };

    @Override
    public void setup(AbsListView listView) {
        // A null view leaves mLayout unchanged, so an earlier setup stays in control.
        if (listView != null) {
            mLayout = new SwipeRefreshLayout(listView.getContext());
            mLayout.setOnRefreshListener(mOnRefreshListener);
            mLayout.setColorSchemeResources(R.color.primary, R.color.accent);
            int actionBarHeight = ActionBarUtils.getActionBarHeight(listView.getContext());
            // The spinner scales in and travels from one action bar height to two below the top,
            // so with a 56 px bar it moves from 56 to 112 px.
            mLayout.setProgressViewOffset(true, actionBarHeight, actionBarHeight * 2);
            insertLayoutIntoViewGroup(listView);
        }
    }

    @Override
    public void setup(RecyclerView recyclerView) {
        if (recyclerView != null) {
            mLayout = new SwipeRefreshLayout(recyclerView.getContext());
            mLayout.setOnRefreshListener(mOnRefreshListener);
            mLayout.setColorSchemeResources(R.color.primary, R.color.accent);
            int actionBarHeight = ActionBarUtils.getActionBarHeight(recyclerView.getContext());
            mLayout.setProgressViewOffset(true, actionBarHeight, actionBarHeight * 2);
            insertLayoutIntoViewGroup(recyclerView);
        }
    }

    @Override
    public void startRefresh() {
        if (mLayout != null) {
            // Shows the spinner without a swipe; setRefreshing does not call the refresh listener,
            // so the caller's onRefresh is not triggered here.
            mLayout.setRefreshing(true);
        }
    }

    @Override
    public void stopRefresh() {
        if (mLayout != null) {
            mLayout.setRefreshing(false);
        }
    }

    @Override
    public void enable() {
        if (mLayout != null) {
            mLayout.setEnabled(true);
        }
    }

    @Override
    public void disable() {
        if (mLayout != null) {
            mLayout.setEnabled(false);
        }
    }

    @Override
    public void setListener(OnRefreshListener onRefreshListener) {
        mListener = onRefreshListener;
    }

    /**
     * Swaps the view for mLayout at the same parent, index and layout params, and places the view
     * inside it filling it. If the view has no parent, mLayout is never attached.
     */
    private void insertLayoutIntoViewGroup(View view) {
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int index = viewParent.indexOfChild(view);
            // The view must leave its old parent first: a View can have only one parent, and
            // adding it to mLayout while still attached throws IllegalStateException.
            viewParent.removeView(view);
            // mLayout takes the view's old index and params; the view fills mLayout.
            viewParent.addView(mLayout, index, layoutParams);
            mLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}
