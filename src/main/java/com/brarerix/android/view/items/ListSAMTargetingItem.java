/*
 * Shows up to five audience targeting fields of a social media asset as title and subtitle rows
 * separated by dashed lines. createAssetSpecificView builds all five rows and separators up front
 * and keeps them in a ViewHolder stored as the view's tag. bindAssetSpecificView takes that holder
 * back, hides every row and separator, and then shows one row per targeting entry. Each row shows
 * the field's display name as its title and its option labels, joined by commas, as its subtitle.
 * Rows past the number of entries stay hidden.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.TextStyle;

import java.util.List;
import java.util.Map;

public class ListSAMTargetingItem extends AbstractListSAMItem {
    /**
     * Caps the rows shown and sizes the holder arrays, so entries past the fifth are dropped.
     */
    private static int MAX_TARGETING_FIELD_COUNT = 5;
    /**
     * Padding applied to all four sides of the container.
     */
    private static int PADDING_IN_DP = 5;

    private ViewHolder mViewHolder;

    public ListSAMTargetingItem(SocialMediaAsset socialMediaAsset) {
        super(socialMediaAsset);
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        mViewHolder = new ViewHolder();
        // The holder is filled while the view is built, so the returned view already contains its
        // five rows.
        View view = createEmptyView(context, parent, mViewHolder);
        view.setTag(mViewHolder);
        return view;
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        if (convertView != null) {
            // Needs a view made by createAssetSpecificView, whose tag holds this holder.
            mViewHolder = (ViewHolder) convertView.getTag();
            // Hiding everything first means rows left over from an item with more entries
            // disappear when the new item has fewer.
            mViewHolder.resetViews();
            // update view with latest values
            initializeViewWithValues(mViewHolder);
        }
    }

    private View createEmptyView(Context context, ViewGroup parent, ViewHolder viewHolder) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        for(int i = 0; i < MAX_TARGETING_FIELD_COUNT; i++) {
            // Rows start with empty text; initializeViewWithValues fills them in.
            ListTitleSubtitleItem listTitleSubtitleItem = new ListTitleSubtitleItem("", "", null, true, false);
            TextStyle titleTextStyle = new TextStyle(12, null, Color.GRAY);
            TextStyle subtitleTitleStyle = new TextStyle(13, null, Color.BLACK);
            listTitleSubtitleItem.setStyle(titleTextStyle, subtitleTitleStyle);

            // Passing null makes the row build a new view rather than reuse one.
            View view = listTitleSubtitleItem.getView(0, null, parent, context);
            ll.addView(view);
            viewHolder.items[i] = listTitleSubtitleItem;

            // create and add the separator view
            View separatorView = new View(context);
            // Full width and 2 pixels tall.
            separatorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            separatorView.setBackgroundResource(R.drawable.dashed_line);
            separatorView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            ll.addView(separatorView);
            viewHolder.separators[i] = separatorView;
        }

        int paddingInPixel = ViewUtils.dpToPx(context, PADDING_IN_DP);
        ll.setPadding(paddingInPixel, paddingInPixel, paddingInPixel, paddingInPixel);
        return ll;
    }

    private void initializeViewWithValues(ViewHolder holder) {
        // Needs both the asset and its targeting asset to be non-null; a null from either would
        // throw here.
        TargetingAsset targetingAsset =  mSocialMediaAsset.getTargetingAsset();
        Map<String, List<AudienceTargetFieldOption>> targetingValues = targetingAsset.getTargetingValues();
        // An empty map leaves every row hidden by the earlier reset.
        if(!MapUtils.isEmpty(targetingValues)) {
            int index = 0;
            // Rows follow the map's iteration order, which depends on the Map implementation
            // returned.
            for (Map.Entry<String, List<AudienceTargetFieldOption>> entry : targetingValues.entrySet()) {
                if (index < MAX_TARGETING_FIELD_COUNT) {
                    String key = entry.getKey();
                    List<AudienceTargetFieldOption> valueList = entry.getValue();

                    String title = BootstrapUtil.getAudienceTargetFieldDisplayName(key);
                    String subtitle = getSubtitle(valueList);

                    ListTitleSubtitleItem listTitleSubtitleItem = holder.items[index];
                    if (listTitleSubtitleItem != null) {
                        listTitleSubtitleItem.setVisibility(View.VISIBLE);
                        listTitleSubtitleItem.setTitle(title);
                        listTitleSubtitleItem.setSubtitle(subtitle);
                        listTitleSubtitleItem.updateText();
                    }

                    View separator = holder.separators[index];
                    // A row's separator is shown unless the row is the map's last entry. With 3
                    // entries, separators 0 and 1 show and 2 stays hidden. With 7 entries, the
                    // loop stops after index 4, and that separator shows because 4 differs from 6.
                    if (separator != null && index != (targetingValues.size() - 1)) {
                        separator.setVisibility(View.VISIBLE);
                    }
                    index++;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public SocialMediaAsset getSocialMediaAssetRestDTO() {
        return mSocialMediaAsset;
    }

    /**
     * Both arrays have MAX_TARGETING_FIELD_COUNT slots, and createEmptyView fills every slot.
     */
    private static class ViewHolder {
        private ListTitleSubtitleItem[] items = new ListTitleSubtitleItem[MAX_TARGETING_FIELD_COUNT];
        private View[] separators = new View[MAX_TARGETING_FIELD_COUNT];

        public ViewHolder() {
        }

        public void resetViews() {
            if (items == null || items.length == 0) {
                // Do Nothing
            } else {
                for (int index = 0; index < items.length; index++) {
                    ListTitleSubtitleItem item = items[index];
                    if (item != null) {
                        item.setVisibility(View.GONE);
                    }
                }
            }

            if (separators == null || separators.length == 0) {
                // Do Nothing
            } else {
                for (int index = 0; index < separators.length; index++) {
                    View separator = separators[index];
                    if (separator != null) {
                        separator.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Joins labels with a comma and no space, so labels "US" and "CA" give "US,CA". An empty list
     * returns null, which is passed to setSubtitle as is.
     */
    private String getSubtitle(List<AudienceTargetFieldOption> audienceTargetFieldOptionList) {
        String subtitle = null;
        if(CollectionUtils.isEmpty(audienceTargetFieldOptionList)) {
            // no text to render
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            for (AudienceTargetFieldOption audienceTargetFieldOption : audienceTargetFieldOptionList) {
                if(i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(audienceTargetFieldOption.getLabel());
                i++;
            }
            subtitle = stringBuilder.toString();
        }
        return subtitle;
    }
}
