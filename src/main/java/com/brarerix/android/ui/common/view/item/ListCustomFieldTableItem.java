package com.brarerix.android.ui.common.view.item;

import com.brarerix.android.beans.properties.CustomFieldDefinition;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.core.view.items.TableItem;

/**
 * A custom-field row that is both searchable and a plain table item.
 */
public interface ListCustomFieldTableItem extends CustomFieldDefinition, SearchableTableItem, TableItem {

	/**
	 * Gets the user information associated with this item.
	 * 
	 * @return The user information.
	 */
	public Object getUserInfo();

}
