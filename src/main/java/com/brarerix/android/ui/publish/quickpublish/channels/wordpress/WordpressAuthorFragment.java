/*
 * Shows the cached WordPress authors for one account as a single-choice list and records the
 * choice in the metadata's author id. onActivityCreated restores the account id, reads the authors
 * that WordpressAdditionalInfoFragment cached for it, and restores the metadata.
 * loadListItemsInBackground then marks the row whose user id matches the stored author id. Clicks
 * update the author id at once, and done writes the first selected author again.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.wordpress;

import android.os.Bundle;

import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays all the wordpress authors to select from.
 * 
 */
public class WordpressAuthorFragment extends BaseItemSelectionFragment {

	// ---------------------------
	// Public Static Constants
	// ---------------------------
	public static final String ArgWordpressMetaData = "ArgWordpressMetaData";
	public static final String ArgAccountId = "ArgAccountId";

	// ---------------------------
	// Members
	// ---------------------------

	private WordpressMetaData wordpressMetaData;
	private List<WordpressAuthor> mWordpressAuthors;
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
			// Only cached data is used and nothing is fetched here, so an account whose authors
			// were never cached yields no rows.
			mWordpressAuthors = PublishingCacheUtil
					.getWordpressAuthors(mAccountId);
		}
		if (hasRetainedValueForKey(ArgWordpressMetaData)) {
			wordpressMetaData = (WordpressMetaData) getReatinedValue(ArgWordpressMetaData);
		}

	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		// just return the already loaded data
		List<TableItem> listItems = null;
		// Returns null rather than an empty list when there are no authors.
		if (!CollectionUtils.isEmpty(mWordpressAuthors)) {
			listItems = new ArrayList<TableItem>();
			for (WordpressAuthor wordpressAuthor : mWordpressAuthors) {
				String title = wordpressAuthor.getScreenName();
				boolean checked = isAuthorSelected(wordpressAuthor);
				listItems.add(ListTextSelectionItem.getItem(title, checked,
						wordpressAuthor));
			}
		}
		return listItems;
	}

	private boolean isAuthorSelected(WordpressAuthor wordpressAuthor) {
		// The guard checks getUserId, since the comparison uses getUserId, which may still be null.
		if (wordpressMetaData == null || wordpressAuthor == null
				|| wordpressAuthor.getUserId() == null)
			return false;

		// Ids are compared with equals, so a null stored author id marks no row.
		return wordpressAuthor.getUserId().equals(
				wordpressMetaData.getAuthorId());
	}

	@Override
	public boolean isZeroSelectionAllowed() {
		// Zero selection is allowed, so the author can be cleared.
		return true;
	}

	@Override
	public boolean isMultiSelectionAllowed() {
		return false;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		super.onItemClicked(clickedItem, position);

		// Example: selecting an author whose user id is "7" sets the author id to "7"; tapping it
		// again deselects it and sets null.
		if (clickedItem instanceof ListTextSelectionItem) {
			ListTextSelectionItem item = (ListTextSelectionItem) clickedItem;
			WordpressAuthor author = (WordpressAuthor) item.getUserInfo();
			if (item.isSelected()) {
				// Set the author id
				wordpressMetaData.setAuthorId(author.getUserId());
			} else {
				// Set author id to null as its deselected
				wordpressMetaData.setAuthorId(null);
			}
		}
	}


	@Override
	protected void onActionBarDoneValidated() {
		// With nothing selected, the metadata keeps the value the click handler set, for example
		// null after a deselect.
		List<SelectableItem> selectedItems = getSelectedItems();
		// On done selection update wordpress meta data
		if (!CollectionUtils.isEmpty(selectedItems)) {

			SelectableItem item = selectedItems.get(0);

			if (item instanceof ListTextSelectionItem) {
				WordpressAuthor author = (WordpressAuthor) ((ListTextSelectionItem) item)
						.getUserInfo();
				wordpressMetaData.setAuthorId(author.getUserId());
			}
		}
	}


}
