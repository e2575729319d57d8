/*
 * Describes a selectable list row that exposes a display name, an attached user object and a
 * selected flag.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.truffle.core.view.items.TableItem;

public interface ListSelectCustomItemInterface extends TableItem {
	
	String getDisplayName();
	Object getUserInfo();
	boolean isSelected();
	void setSelected(boolean value);


}
