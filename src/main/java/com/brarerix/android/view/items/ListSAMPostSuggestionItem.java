/*
 * Extends the embedded post preview into a full suggestion row. The row adds the owner's image,
 * suggestion type and description, asset status, campaign, workflow text and creation date.
 * getView inflates its own layout and stores a PostMediaSuggestionItemViewHolder, which also finds
 * the parent's widgets. It then fills the extra widgets and finally calls the inherited updateView
 * for the embedded part. Text colors depend on the asset status and on a red-workflow flag. The
 * Suggestion passed to the constructor is only kept so getSuggestion can return it.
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

public class ListSAMPostSuggestionItem extends ListSAMPostSuggestionEmbeddedItem implements SuggestionItem {

    private String mOwnerUserImageUrl;
    private String mSuggestionType;
    private String mSuggestionDescription;
    private String mAssetStatus;
    private String mCampaignInfo;
    private String mWorkflowText;
    private String mCreatedDate;
    /**
     * A boxed Boolean, but it starts as false and the only setter passes a primitive, so it does
     * not become null here.
     */
    private Boolean mShouldPaintWorkflowTextRed = false;
    /**
     * Hides the parent's mViewHolder field; this getView does not set the parent's copy.
     */
    private PostMediaSuggestionItemViewHolder mViewHolder;
    private Suggestion mSuggestion;

    public ListSAMPostSuggestionItem(Suggestion suggestion) {
        mSuggestion = suggestion;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup, Context context) {
        if(convertView == null) {
            LayoutInflater originalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout must contain the parent's embedded ids as well as this class's ids,
            // because the holder constructor looks up both sets.
            convertView = originalInflater.inflate(R.layout.list_item_sam_post_suggestion, null);
            PostMediaSuggestionItemViewHolder viewHolder = new PostMediaSuggestionItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        mViewHolder = (PostMediaSuggestionItemViewHolder) convertView.getTag();
        ViewUtils.setImageUriWithPlaceholder(mViewHolder.mOwnerUserImageView, mOwnerUserImageUrl,
                ViewUtils.getUserProfilePlaceholder());
        ViewUtils.setText(mViewHolder.mSuggestionTypeTextView, mSuggestionType, View.GONE);
        ViewUtils.setText(mViewHolder.mDescriptionTextView, mSuggestionDescription, View.GONE);

        // Both colors are read on every call, so whichever branch runs below has a color to set.
        int errorColor = ResourceUtils.getColorFromResources(R.color.error_color, context);
        int normalGreyColor = ResourceUtils.getColorFromResources(R.color.light_grey, context);

        // The status is compared to the expired label ignoring case, so "media asset - expired"
        // also counts. A null status uses grey.
        if (mAssetStatus != null && mAssetStatus.equalsIgnoreCase("Media Asset - Expired")) {
            mViewHolder.mAssetStatusTextView.setTextColor(errorColor);
        } else {
            mViewHolder.mAssetStatusTextView.setTextColor(normalGreyColor);
        }

        // Workflow text turns red when the flag is set or the asset is expired, so an expired
        // asset shows red even when the flag is false.
        if (mShouldPaintWorkflowTextRed ||
                (mAssetStatus != null && mAssetStatus.equalsIgnoreCase("Media Asset - Expired"))) {
            mViewHolder.mWorkflowTextView.setTextColor(errorColor);
        } else {
            mViewHolder.mWorkflowTextView.setTextColor(normalGreyColor);
        }

        // Each color branch above always assigns a color, so a recycled row does not keep a red
        // from a previous item.
        ViewUtils.setText(mViewHolder.mAssetStatusTextView, mAssetStatus, View.GONE);
        ViewUtils.setText(mViewHolder.mWorkflowTextView, mWorkflowText, View.GONE);
        ViewUtils.setText(mViewHolder.mCampaignNameTextView, mCampaignInfo, View.GONE);
        ViewUtils.setText(mViewHolder.mDateTextView, mCreatedDate, View.GONE);

        // Fills the inherited widgets; the subclass holder can be passed because it extends the
        // parent's ViewHolder.
        updateView(mViewHolder);
        return convertView;
    }

    public void setSuggestionType(String suggestionType) {
        this.mSuggestionType = suggestionType;
    }

    public void setSuggestionDescription(String suggestionDescription) {
        this.mSuggestionDescription = suggestionDescription;
    }

    public void setOwnerUserImageUrl(String ownerUserImageUrl) {
        this.mOwnerUserImageUrl = ownerUserImageUrl;
    }

    public void setAssetStatus(String assetStatus) {
        this.mAssetStatus = assetStatus;
    }

    public void setCampaignInfo(String campaignInfo) {
        this.mCampaignInfo = campaignInfo;
    }

    public void setWorkflowText(String workflowText) {
        this.mWorkflowText = workflowText;
    }

    public void setCreatedDate(String createdDate) {
        this.mCreatedDate = createdDate;
    }

    /**
     * Takes effect on the next getView.
     */
    public void paintWorkflowTextInRed(boolean paintWorkflowTextRed) {
        mShouldPaintWorkflowTextRed = paintWorkflowTextRed;
    }

    @Override
    public Suggestion getSuggestion() {
        return this.mSuggestion;
    }

    /**
     * Adds this row's widgets to the parent holder; super runs first, so the embedded widgets are
     * found from the same root.
     */
    public static class PostMediaSuggestionItemViewHolder extends ViewHolder {
        private SprDraweeView mOwnerUserImageView;
        private TextView mSuggestionTypeTextView;
        private TextView mDescriptionTextView;
        private TextView mDateTextView;
        private TextView mAssetStatusTextView;
        private TextView mCampaignNameTextView;
        private TextView mWorkflowTextView;

        /**
         * The profile image, type, description and date are found inside profile_image_container.
         * Status and campaign are found inside workflow. The workflow text is found in
         * available_time_container within workflow.
         */
        PostMediaSuggestionItemViewHolder(View rootView) {
            super(rootView);

            ViewGroup profileContainerViewGroup = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            mOwnerUserImageView = (SprDraweeView) profileContainerViewGroup.findViewById(R.id.sender_image);
            mSuggestionTypeTextView = (TextView) profileContainerViewGroup.findViewById(R.id.asset_class_type);
            mDescriptionTextView = (TextView) profileContainerViewGroup.findViewById(R.id.suggestion_description);
            mDateTextView = (TextView) profileContainerViewGroup.findViewById(R.id.date);

            ViewGroup workflowContainer = (ViewGroup) rootView.findViewById(R.id.workflow);
            mAssetStatusTextView = (TextView) workflowContainer.findViewById(R.id.assetStatus);
            mCampaignNameTextView = (TextView) workflowContainer.findViewById(R.id.campaign_name);
            ViewGroup availableTimeContainer = (ViewGroup) workflowContainer.findViewById(R.id.available_time_container);
            mWorkflowTextView = (TextView) availableTimeContainer.findViewById(R.id.workflow_text);
        }
    }
}
