/*
 * Builds and fills a list row showing a text asset's title and description. getView inflates the
 * row only when no recycled view is given, caches the looked-up text views in a ViewHolder stored
 * as the view's tag, and reuses that holder on later calls. setUpView then copies the two stored
 * strings into the holder's views. Subclasses can call setUpView with their own holder, because
 * their holder extends this one.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

public class ListMediaTextSuggestionInternalItem implements TableItem {
    private String mTextAssetDescription;
    private String mTextAssetTitle;
    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // A recycled row already carries its holder as its tag, so inflating and view lookups
        // happen only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.suggestion_media_text_type_internal_view, null);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Any convertView passed in must have come from this method, or the cast to ViewHolder
        // fails.
        mViewHolder = (ViewHolder) convertView.getTag();
        setUpView(mViewHolder);
        return convertView;
    }

    /**
     * Protected so subclasses with a larger layout can reuse it for the two shared text views.
     */
    protected void setUpView(ViewHolder viewHolder) {
        ViewUtils.setText(viewHolder.mTextAssetDescriptionTextView, getTextAssetDescription(), View.GONE);
        ViewUtils.setText(viewHolder.mTextAssetTitleTextView, getTextAssetTitle(), View.GONE);
    }

    public String getTextAssetDescription() {
        return mTextAssetDescription;
    }

    public void setTextAssetDescription(String textAsset) {
        this.mTextAssetDescription = textAsset;
    }

    public String getTextAssetTitle() {
        return mTextAssetTitle;
    }

    public void setTextAssetTitle(String textAssetTitle) {
        this.mTextAssetTitle = textAssetTitle;
    }

    /**
     * Caches the view lookups so a recycled row is not searched again on every bind.
     */
    public static class ViewHolder {
        protected TextView mTextAssetDescriptionTextView;
        protected TextView mTextAssetTitleTextView;

        public ViewHolder(View rootView) {
            mTextAssetDescriptionTextView = (TextView) rootView.findViewById(R.id.text_asset_description);
            mTextAssetTitleTextView = (TextView) rootView.findViewById(R.id.text_asset_title);
        }

    }

}
