/*
 * Contract for building a row view for a given position, parent and context.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewCreatable {
	View createItemView(int position, ViewGroup parent, Context context);
}
