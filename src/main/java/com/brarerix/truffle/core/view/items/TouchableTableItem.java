/*
 * List row that receives touch events and accepts a touch listener.
 */
package com.brarerix.truffle.core.view.items;

import android.view.MotionEvent;
import android.view.View;

public interface TouchableTableItem extends TableItem {

	public void onTouch(View view, MotionEvent event);
    public void setTouchableListener(View.OnTouchListener onTouchListener);

}
