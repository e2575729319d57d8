/*
 * Shows a social media asset's text in a padded text view. createAssetSpecificView only builds the
 * view with 16dp padding. bindAssetSpecificView turns off link clicks, limits the view to ten
 * lines with an ellipsis at the end, and sets the asset's text as HTML.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.truffle.core.view.widgets.SprTextView;
import com.brarerix.truffle.util.ViewUtils;

public class ListSAMTextItem extends AbstractListSAMItem {

    public ListSAMTextItem(SocialMediaAsset socialMediaAsset) {
        super(socialMediaAsset);
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        SprTextView textView = new SprTextView(context);
        int padding = ViewUtils.dpToPx(context, 16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        // Needs the SprTextView made by createAssetSpecificView; any other view type would fail
        // the cast.
        if (convertView != null) {
            SprTextView tv = (SprTextView) convertView;
            //content of the message is not clickable
            tv.setLinksClickable(false);
            //limit max lines to display
            tv.setMaxLines(10);
            tv.setEllipsize(TextUtils.TruncateAt.END);

            // The asset returned here must be non-null, or getTextAsset throws.
            SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();
            TextAsset textAssset = socialMediaAsset.getTextAsset();

            // Without a text asset setHtmlText is skipped and the view keeps whatever text it
            // already held.
            if(textAssset != null) {
                ViewUtils.setHtmlText(tv, textAssset.getText(), View.VISIBLE);
            }
        }
    }
}
