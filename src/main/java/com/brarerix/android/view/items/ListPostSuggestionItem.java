/*
 * Builds a suggestion row for a suggested post. It inflates list_item_post_suggestion, binds the
 * suggestion's own fields and then calls the parent's updateView to fill the embedded post
 * section. PostSuggestionViewHolder extends the parent's ViewHolder, so one holder per inflated
 * row serves both binds, which requires the row layout to contain the parent's ids too. The
 * Suggestion passed in is only kept and returned by getSuggestion; the shown strings arrive
 * separately through the setters.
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
import com.brarerix.truffle.util.ViewUtils;

/**
 * A suggestion of a post or message in a list: who suggested it and when, its description,
 * status, campaign and availability, above the suggested post itself.
 */
public class ListPostSuggestionItem extends ListPostSuggestionEmbeddedItem implements SuggestionItem {

    /**
     * Fixed at construction; none of the displayed strings is derived from it in this class.
     */
    private final Suggestion mSuggestion;
    /**
     * Display values set by the caller, each bound into one view of PostSuggestionViewHolder.
     */
    private String mOwnerUserImageUrl;
    private String mCreatedDate;
    private String mSuggestionDescription;
    private String mSuggestionType;
    private String mAssetStatus;
    private String mCampaignName;
    private String mAvailableTime;

    public ListPostSuggestionItem(Suggestion suggestion) {
        mSuggestion = suggestion;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup, Context context) {
        if (convertView == null) {
            // Uses its own layout instead of the parent's, so the parent's getView is bypassed and
            // only its updateView is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_suggestion, null);
            // The subclass holder still satisfies the cast in the parent's updateView and supplies
            // the inherited view fields.
            convertView.setTag(new PostSuggestionViewHolder(convertView));
        }
        PostSuggestionViewHolder holder = (PostSuggestionViewHolder) convertView.getTag();
        ViewUtils.setImageUriWithPlaceholder(holder.mOwnerUserImageView, mOwnerUserImageUrl, ViewUtils.getUserProfilePlaceholder());
        // Each text passes View.GONE as the visibility for its view when the value is missing.
        ViewUtils.setText(holder.mSuggestionTypeView, mSuggestionType, View.GONE);
        ViewUtils.setText(holder.mDescriptionView, mSuggestionDescription, View.GONE);
        ViewUtils.setText(holder.mDateView, mCreatedDate, View.GONE);
        ViewUtils.setText(holder.mAssetStatusView, mAssetStatus, View.GONE);
        ViewUtils.setText(holder.mCampaignNameView, mCampaignName, View.GONE);
        ViewUtils.setText(holder.mAvailableTimeView, mAvailableTime, View.GONE);
        // The embedded post part is bound last, into the same row view.
        updateView(holder);
        return convertView;
    }

    @Override
    public Suggestion getSuggestion() {
        return mSuggestion;
    }

    public void setOwnerUserImageUrl(String ownerUserImageUrl) {
        mOwnerUserImageUrl = ownerUserImageUrl;
    }

    public void setCreatedDate(String createdDate) {
        mCreatedDate = createdDate;
    }

    public void setSuggestionDescription(String suggestionDescription) {
        mSuggestionDescription = suggestionDescription;
    }

    public void setSuggestionType(String suggestionType) {
        mSuggestionType = suggestionType;
    }

    public void setAssetStatus(String assetStatus) {
        mAssetStatus = assetStatus;
    }

    public void setCampaignName(String campaignName) {
        mCampaignName = campaignName;
    }

    public void setAvailableTime(String availableTime) {
        mAvailableTime = availableTime;
    }

    public static class PostSuggestionViewHolder extends ViewHolder {
        private SprDraweeView mOwnerUserImageView;
        private TextView mSuggestionTypeView;
        private TextView mDescriptionView;
        private TextView mDateView;
        private TextView mAssetStatusView;
        private TextView mCampaignNameView;
        private TextView mAvailableTimeView;

        /**
         * super(rootView) looks up the parent's views in this row, so the row layout must also
         * contain account_image, channel_image, account_name, post_content and attachment_view.
         */
        PostSuggestionViewHolder(View rootView) {
            super(rootView);
            mOwnerUserImageView = (SprDraweeView) rootView.findViewById(R.id.sender_image);
            mSuggestionTypeView = (TextView) rootView.findViewById(R.id.asset_class_type);
            mDescriptionView = (TextView) rootView.findViewById(R.id.suggestion_description);
            mDateView = (TextView) rootView.findViewById(R.id.date);
            mAssetStatusView = (TextView) rootView.findViewById(R.id.assetStatus);
            mCampaignNameView = (TextView) rootView.findViewById(R.id.campaign_name);
            // The availability text is bound into the view with id workflow_text, the same id
            // ListSAMMediaSuggestionItem uses for its workflow text.
            mAvailableTimeView = (TextView) rootView.findViewById(R.id.workflow_text);
        }
    }
}
