/*
 * Recyclable item that accepts an OnRemoveListener for removal notices.
 */
package com.brarerix.truffle.core.view.items;

public interface RemovableRecyclableItem extends RecyclableViewItem {

	void setOnRemoveListener(OnRemoveListener l);
}
