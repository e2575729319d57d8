/*
 * Contract for pull-to-refresh on a list or recycler view: set it up on the view, attach a
 * listener, then drive or toggle the refresh spinner.
 */
package com.brarerix.truffle.core.view.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

public interface PullToRefresh {
    void setup(AbsListView listView);

    void setup(RecyclerView recyclerView);

    void startRefresh();

    void stopRefresh();

    void enable();

    void disable();

    void setListener(OnRefreshListener onRefreshListener);

    interface OnRefreshListener {
        void onRefresh();
    }
}
