/*
 * Contract for grid items that accept separate listeners for add and remove actions.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import com.brarerix.truffle.core.view.items.OnRemoveListener;

public interface RemovableGridItem {

	public void setOnAddListener(AddGridItemListener listener);

	public void setOnRemoveListener(OnRemoveListener onRemoveListener);
}
