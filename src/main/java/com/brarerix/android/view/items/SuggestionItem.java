/*
 * Marks a table row that carries a Suggestion, which callers read back through getSuggestion.
 */
package com.brarerix.android.view.items;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.truffle.core.view.items.TableItem;

public interface SuggestionItem extends TableItem{

    Suggestion getSuggestion();
}
