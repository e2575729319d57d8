/*
 * Lists the cached YouTube categories as single-choice rows and writes the chosen category id into
 * the shared YouTube metadata when Done is pressed. Each row shows the category name and carries
 * the category id as user info. The currently stored id starts out selected. Clicks update
 * mSelectedCategory, which is written back only in onActionBarItemDoneClicked.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.youtube;

import android.os.Bundle;

import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YoutubeCategoryFragment extends BaseItemSelectionFragment {

    public static final String ArgYoutubeMetadata = "ArgYoutubeMetadata";

    public static final String TITLE = "Category";

    private YoutubeMetadata mYoutubeMetadata;
    private String mSelectedCategory;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getYoutubeMetadata loads and caches the retained metadata, and mSelectedCategory starts
        // from its stored id.
        if (hasRetainedValueForKey(ArgYoutubeMetadata)) {
            mYoutubeMetadata = getYoutubeMetadata();
            mSelectedCategory = mYoutubeMetadata.getCategory();
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return constructItems();
    }

    private List<TableItem> constructItems() {
        List<TableItem> tableItems = new ArrayList<>();
        String category = getYoutubeMetadata().getCategory();
        ListTextSelectionItem item;

        // With cache {"1" -> "Music", "2" -> "People"} and stored id "2", two rows are built:
        // "People" is selected and mSelectedCategory becomes "2". With no cache, the list is
        // empty.
        Map<String, String> youtubeCategory = PublishingCacheUtil.getYoutubeCategory();
        if (youtubeCategory != null) {
            for (String key : youtubeCategory.keySet()) {
                boolean selected = false;
                if (category != null && category.equals(key)) {
                    selected = true;
                    mSelectedCategory = key;
                }
                item = ListTextSelectionItem.getItem(youtubeCategory.get(key), selected, key);
                if(selected) {
                    // Records the preselected row in the base class's mLastSelectedItem, so the
                    // base class knows which row is already selected when single selection is
                    // enforced.
                    mLastSelectedItem = item;
                }
                tableItems.add(item);
            }
        }
        return tableItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        super.onItemClicked(clickedItem, position);
        SelectableItem item = (SelectableItem) clickedItem;
        // The id is taken only if the row ends up selected after the base click handling; clicking
        // a row that ends up unselected keeps the previous id.
        if (item.isSelected()) {
            mSelectedCategory = (String) item.getUserInfo();
        }
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // The choice is written before the base handling runs, so the metadata already holds it
        // when Done is processed.
        getYoutubeMetadata().setCategory(mSelectedCategory);
        super.onActionBarItemDoneClicked();
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return false;
    }

    /**
     * Loads the metadata from retained values on first use and caches it, so constructItems works
     * even if onActivityCreated found no retained key; the result may still be null.
     */
    private YoutubeMetadata getYoutubeMetadata() {
        if (mYoutubeMetadata == null) {
            mYoutubeMetadata = (YoutubeMetadata) getReatinedValue(ArgYoutubeMetadata);
        }
        return mYoutubeMetadata;
    }
}
