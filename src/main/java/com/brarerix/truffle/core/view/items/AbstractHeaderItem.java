package com.brarerix.truffle.core.view.items;

import com.brarerix.truffle.util.TextUtils;

/**
 * A section header row; {@link com.brarerix.truffle.core.SectionedItemAdapter} keeps all rows of
 * a header that matches a search, and drops headers left with no rows.
 */
public abstract class AbstractHeaderItem implements SearchableTableItem {

    protected String headerText;

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Case-insensitive substring match on the header text; an empty header never matches.
     */
    @Override
    public boolean matches(String searchText) {
        // A null search text never matches either, so only a real query can select a header.
        if (TextUtils.isEmpty(headerText) || searchText == null) {
            return false;
        }
        // Both sides are lowercased in the default locale, so a header "Sales" matches "les" and
        // "SAL".
        return headerText.toLowerCase().contains(searchText.toLowerCase());
    }
}
