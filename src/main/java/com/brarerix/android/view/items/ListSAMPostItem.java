/*
 * Shows a social media asset's post by embedding a ListSAMPostSuggestionEmbeddedItem. Creation
 * builds the embedded item's view and stores the item on it under ITEM_KEY. Binding takes that
 * item back, fills it from the post asset through ListMessageItemHelper and redraws it with the
 * holder found in the view's plain tag.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.sam.SocialMediaAsset;

public class ListSAMPostItem extends AbstractListSAMItem {
    /**
     * Key for the keyed tag, computed from the hash of the embedded item's simple class name.
     */
    private static final int ITEM_KEY = ListSAMPostSuggestionEmbeddedItem.class.getSimpleName().hashCode();

    public ListSAMPostItem(SocialMediaAsset socialMediaAsset) {
        super(socialMediaAsset);
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        ListSAMPostSuggestionEmbeddedItem item = new ListSAMPostSuggestionEmbeddedItem();
        // The shown embedded getView ignores the index, and it reuses convertView when that is not
        // null.
        View view = item.getView(0, convertView, parent, context);
        view.setTag(ITEM_KEY, item);
        return view;
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        ListSAMPostSuggestionEmbeddedItem item = (ListSAMPostSuggestionEmbeddedItem) convertView.getTag(ITEM_KEY);
        // A view that carries no stored item is left unchanged.
        if (item != null) {
            ListMessageItemHelper.fillMediaPostItem(mSocialMediaAsset, mSocialMediaAsset.getPostAsset(), item);
            // refresh the view with the newly filled data
            ListSAMPostSuggestionEmbeddedItem.ViewHolder holder = (ListSAMPostSuggestionEmbeddedItem.ViewHolder) convertView.getTag();
            item.updateView(holder);
        }
    }
}
