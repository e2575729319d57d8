/*
 * Searchable recyclable item that also keeps a selection flag and user data.
 */
package com.brarerix.truffle.core.view.items;

public interface RecycleSelectableItem extends RecycleSearchableItem {

	public void setSelected(boolean selection);
	public boolean isSelected();
	public Object getUserInfo();

}
