/*
 * Adds a text-matching test to list rows built through getView.
 */
package com.brarerix.truffle.core.view.items;

public interface SearchableTableItem extends TableItem {
	
	public boolean matches(String searchString);

}
