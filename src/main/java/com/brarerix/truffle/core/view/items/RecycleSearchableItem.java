/*
 * Adds a text-matching test to recyclable items that bind with a position.
 */
package com.brarerix.truffle.core.view.items;

public interface RecycleSearchableItem extends RecyclableViewItem {

    boolean matches(String searchText);
}
