/*
 * RecyclerView item that creates its own view holder from a parent and binds it at a position with
 * a context.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface RecyclableViewItem {

    RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context);

}
