/*
 * Contract for list rows that build or refill a recycled view for a position.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TableItem {
	
	View getView(int position, View convertView, ViewGroup parent, Context context);

}
