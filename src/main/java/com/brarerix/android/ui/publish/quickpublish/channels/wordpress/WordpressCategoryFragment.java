/*
 * Shows the cached WordPress categories for one account as a selectable list and stores the chosen
 * category's name in the metadata's category id. It restores the account id and metadata from
 * retained values and builds rows from the categories WordpressAdditionalInfoFragment cached. It
 * updates the metadata on each click and again on done.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.wordpress;

import android.os.Bundle;

import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WordpressCategoryFragment extends BaseItemSelectionFragment {

	// ---------------------------
	// Public Static Constants
	// ---------------------------
	public static final String ArgWordpressMetaData = "ArgWordpressMetaData";
	public static final String ArgAccountId = "ArgAccountId";

	// ---------------------------
	// Members
	// ---------------------------

	private WordpressMetaData wordpressMetaData;
	private List<Category> mCategories;
	private Long mAccountId;

	// ---------------------------
	// Initializers
	// ---------------------------

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Call base
		super.onActivityCreated(savedInstanceState);

		if (hasRetainedValueForKey(ArgAccountId)) {
			mAccountId = (Long) getReatinedValue(ArgAccountId);
			// Read from the cache only; nothing is fetched here.
			mCategories = PublishingCacheUtil.getWordpressCategories(mAccountId);
		}
		if (hasRetainedValueForKey(ArgWordpressMetaData)) {
			wordpressMetaData = (WordpressMetaData) getReatinedValue(ArgWordpressMetaData);
		}

	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		// just return the already loaded data
		List<TableItem> listItems = null;
		// Returns null rather than an empty list when no categories are cached.
		if (!CollectionUtils.isEmpty(mCategories)) {
			listItems = new ArrayList<TableItem>();
			for (Category category : mCategories) {
				String title = category.getCategoryName();
				boolean checked = isCategorySelected(category);
				listItems.add(ListTextSelectionItem.getItem(title, checked, category));
			}
		}
		return listItems;
	}

	private boolean isCategorySelected(Category category) {
		// The category id holds a name, as set in onItemClicked; for example, after choosing
		// "News" the row titled "News" is checked on the next load.
		return category.getCategoryName().equals(
				wordpressMetaData.getCategoryId());
	}

	@Override
	public boolean isZeroSelectionAllowed() {
		return true;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		super.onItemClicked(clickedItem, position);

		if (clickedItem instanceof ListTextSelectionItem) {
			ListTextSelectionItem item = (ListTextSelectionItem) clickedItem;
			Category category = (Category) item.getUserInfo();
			// The name, not a separate id, is what the options list shows as the Category
			// subtitle.
			if (item.isSelected()) {
				// Set category id
				wordpressMetaData.setCategoryId(category.getCategoryName());
			} else {
				// Deselecting clears the stored category, which zero selection permits.
				wordpressMetaData.setCategoryId(null);
			}
		}
	}


	@Override
	protected void onActionBarDoneValidated() {
		List<SelectableItem> selectedItems = getSelectedItems();
		// On done selection update wordpress meta data
		if (!CollectionUtils.isEmpty(selectedItems)) {

			// Only the first selected item is used; with none selected, the value set by the click
			// handler stays.
			SelectableItem item = selectedItems.get(0);

			if (item instanceof ListTextSelectionItem) {
				Category category = (Category) ((ListTextSelectionItem) item)
						.getUserInfo();
				wordpressMetaData.setCategoryId(category.getCategoryName());
			}
		}

	}

}
