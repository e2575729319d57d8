/*
 * Adds a text-matching test to recycle items bound without position.
 */
package com.brarerix.truffle.core.view.items;

public interface SearchableRecycleItem extends RecycleItem {
	
	public boolean matches(String searchString);

}
