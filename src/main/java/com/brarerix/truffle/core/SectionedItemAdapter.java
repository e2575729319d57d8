/*
 * Filters a flat list of section headers and rows by search text, keeping a header only when
 * something under it survives. Items pass through a stack so that an empty header can be dropped
 * as soon as the next header or the end of the list arrives.
 */
package com.brarerix.truffle.core;

import android.content.Context;

import com.brarerix.truffle.core.view.items.AbstractHeaderItem;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.Stack;

public class SectionedItemAdapter extends ItemizedArrayAdapter {

	public SectionedItemAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	protected ArrayList<TableItem> getFilteredItems(ArrayList<TableItem> items, final String searchText) {
		ArrayList<TableItem> finalValues = new ArrayList<>();
		Stack<SearchableTableItem> filteredStackItems = new Stack<>();

		// Set when the current section's header matches, which keeps every row of that section
		// whatever its own match.
		boolean resetHeader = false;

		for (TableItem listItem : items) {
			if (listItem instanceof AbstractHeaderItem) {
				AbstractHeaderItem headerItem = (AbstractHeaderItem) listItem;
				// A header still on top means no row of the previous section matched, so it is
				// dropped before the new header goes on.
				if (!filteredStackItems.isEmpty()) {
					SearchableTableItem peekItem = filteredStackItems.peek();
					if (peekItem != null && (peekItem instanceof AbstractHeaderItem)) {
						filteredStackItems.pop();
					}
				}
				resetHeader = headerItem.matches(searchText);
				filteredStackItems.push(headerItem);
			} else if (listItem instanceof SearchableTableItem) {
				SearchableTableItem rowItem = (SearchableTableItem) listItem;
				if (resetHeader || rowItem.matches(searchText)) {
					filteredStackItems.push(rowItem);
				}
			}
		}

		// Same clean-up for the last section.
		if (!filteredStackItems.isEmpty()) {
			SearchableTableItem peekItem = filteredStackItems.peek();
			if (peekItem != null && (peekItem instanceof AbstractHeaderItem)) {
				filteredStackItems.pop();
			}
		}

		while (!filteredStackItems.isEmpty()) {
			// Popping reverses the stack and inserting at index 0 reverses it back, keeping the
			// original order; for [H1, a, b, H2, c] with only b matching, the result is [H1, b].
			finalValues.add(0, filteredStackItems.pop());
		}

		return finalValues;
	}

}
