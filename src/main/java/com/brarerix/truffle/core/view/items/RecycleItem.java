/*
 * RecyclerView item that creates its own holder and binds it without position or context.
 */
package com.brarerix.truffle.core.view.items;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface RecycleItem {

	RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent);
	void onBindViewHolder(RecyclerView.ViewHolder holder);

}
