package com.brarerix.truffle.core.view.items;

/**
 * Contains methods to notify items are removed from list view.
 * @Param: T : Generic Type. Specified type depends on given context. For Example. If we have users list where elements are User objects then 
 * if we want to work with removed User, we can define T as User.
 *
 */
public interface OnRemoveListener<T> {
	
	/**
	 * Called with information about the item just removed.
	 */
	void onRemove(T removedItemInfo);

}
