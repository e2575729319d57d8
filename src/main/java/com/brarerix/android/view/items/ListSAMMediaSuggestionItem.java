/*
 * Builds a suggestion row for a media asset. It inflates list_item_sam_media_suggestion, binds the
 * suggestion's own fields and colours the workflow text red or light grey. The parent
 * ListSuggestionMediaEmbeddedItem then draws the media into the row's embedded container, where
 * the embedded view lives as the container's first child. A recycled row hands that child back to
 * the parent's getView for rebinding, and only a fresh row adds the view the parent returns.
 * Unlike ListPostSuggestionItem, this class keeps its own private ViewHolder that does not extend
 * the parent's.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

/**
 * A suggestion of a media asset in a list: who suggested it and when, its description, status,
 * campaign and availability window (in red when the asset can't be used now), above the media
 * asset itself.
 */
public class ListSAMMediaSuggestionItem extends ListSuggestionMediaEmbeddedItem implements SuggestionItem {

    private final Suggestion mSuggestion;
    private String mOwnerUserImageUrl;
    private String mSuggestionType;
    private String mSuggestionDescription;
    private String mCreatedDate;
    private String mAssetStatus;
    private String mCampaignInfo;
    private String mWorkflowText;
    /**
     * False by default, which gives light grey text until paintWorkflowTextInRed(true) is called.
     */
    private boolean mShouldPaintWorkflowTextRed;

    public ListSAMMediaSuggestionItem(Suggestion suggestion) {
        mSuggestion = suggestion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sam_media_suggestion, null);
            // This holder covers only the outer row; the parent's media view is a separate child
            // of the embedded container.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ViewUtils.setImageUriWithPlaceholder(holder.mOwnerUserImageView, mOwnerUserImageUrl, ViewUtils.getUserProfilePlaceholder());
        ViewUtils.setText(holder.mSuggestionTypeView, mSuggestionType, View.GONE);
        ViewUtils.setText(holder.mDescriptionView, mSuggestionDescription, View.GONE);
        ViewUtils.setText(holder.mDateView, mCreatedDate, View.GONE);
        ViewUtils.setText(holder.mAssetStatusView, mAssetStatus, View.GONE);
        ViewUtils.setText(holder.mCampaignNameView, mCampaignInfo, View.GONE);
        ViewUtils.setText(holder.mWorkflowTextView, mWorkflowText, View.GONE);
        // The colour is set on every bind, either way, so a recycled row does not keep the red of
        // an earlier item.
        holder.mWorkflowTextView.setTextColor(ResourceUtils.getColorFromResources(
                mShouldPaintWorkflowTextRed ? R.color.error_color : R.color.light_grey, context));

        // the media asset itself is drawn by the embedded item into its own container
        View embedded = holder.mEmbeddedContainer.getChildAt(0);
        // The existing child, or null on a fresh row, is passed as the convertView, so the parent
        // can reuse it or inflate a new view with the container as parent.
        View bound = super.getView(position, embedded, holder.mEmbeddedContainer, context);
        // When a child already exists, the view is not added again, so a recycled row keeps a
        // single embedded child.
        if (embedded == null) {
            holder.mEmbeddedContainer.addView(bound);
        }
        return convertView;
    }

    @Override
    public Suggestion getSuggestion() {
        return mSuggestion;
    }

    public void setOwnerUserImageUrl(String ownerUserImageUrl) {
        mOwnerUserImageUrl = ownerUserImageUrl;
    }

    public void setSuggestionType(String suggestionType) {
        mSuggestionType = suggestionType;
    }

    public void setSuggestionDescription(String suggestionDescription) {
        mSuggestionDescription = suggestionDescription;
    }

    public void setCreatedDate(String createdDate) {
        mCreatedDate = createdDate;
    }

    public void setAssetStatus(String assetStatus) {
        mAssetStatus = assetStatus;
    }

    public void setCampaignInfo(String campaignInfo) {
        mCampaignInfo = campaignInfo;
    }

    public void setWorkflowText(String workflowText) {
        mWorkflowText = workflowText;
    }

    /**
     * Chooses error_color over light_grey the next time the row is bound.
     */
    public void paintWorkflowTextInRed(boolean paintWorkflowTextRed) {
        mShouldPaintWorkflowTextRed = paintWorkflowTextRed;
    }

    private static class ViewHolder {
        private SprDraweeView mOwnerUserImageView;
        private TextView mSuggestionTypeView;
        private TextView mDescriptionView;
        private TextView mDateView;
        private TextView mAssetStatusView;
        private TextView mCampaignNameView;
        private TextView mWorkflowTextView;
        private ViewGroup mEmbeddedContainer;

        /**
         * embedded_container must be a ViewGroup, because of the cast here and the addView call in
         * getView.
         */
        ViewHolder(View rootView) {
            mOwnerUserImageView = (SprDraweeView) rootView.findViewById(R.id.sender_image);
            mSuggestionTypeView = (TextView) rootView.findViewById(R.id.asset_class_type);
            mDescriptionView = (TextView) rootView.findViewById(R.id.suggestion_description);
            mDateView = (TextView) rootView.findViewById(R.id.date);
            mAssetStatusView = (TextView) rootView.findViewById(R.id.assetStatus);
            mCampaignNameView = (TextView) rootView.findViewById(R.id.campaign_name);
            mWorkflowTextView = (TextView) rootView.findViewById(R.id.workflow_text);
            mEmbeddedContainer = (ViewGroup) rootView.findViewById(R.id.embedded_container);
        }
    }
}
