/*
 * A selectable, recyclable item that has a name and can be ordered against other publishing items.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.truffle.core.view.items.RecycleSelectableItem;

public interface PublishingItem extends RecycleSelectableItem, Comparable<PublishingItem> {

    String getName();

}
