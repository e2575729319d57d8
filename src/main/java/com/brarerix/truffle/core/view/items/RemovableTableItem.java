/*
 * Searchable list row that accepts an OnRemoveListener for removal notices.
 */
package com.brarerix.truffle.core.view.items;

public interface RemovableTableItem extends SearchableTableItem {
	
	public void setOnRemoveListener(OnRemoveListener l);

}
