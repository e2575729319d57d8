/*
 * Exposes a single reuse-identifier object for an item.
 */
package com.brarerix.truffle.core.view.items;

public interface ReuseIdentifiable {

	Object getReuseIdentifier();
}
