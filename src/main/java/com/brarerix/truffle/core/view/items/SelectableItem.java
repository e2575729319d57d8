/*
 * Searchable list row that keeps a selection flag and attached user data.
 */
package com.brarerix.truffle.core.view.items;

public interface SelectableItem extends SearchableTableItem{

	public void setSelected(boolean selection);
	public boolean isSelected();
	public Object getUserInfo();

}
