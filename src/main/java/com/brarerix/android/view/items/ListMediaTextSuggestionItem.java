/*
 * Builds a suggestion list row that adds an owner image, type, description, date, campaign, asset
 * status and workflow text to the inherited title and description. Callers set the display values
 * through the setters and then call getView, which binds them to a recycled or newly inflated row.
 * It binds its own fields first and then calls the inherited setUpView, which fills the title and
 * description. This works because this ViewHolder extends the base holder and its constructor
 * calls the base constructor. The Suggestion given to the constructor is returned unchanged by
 * getSuggestion.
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

public class ListMediaTextSuggestionItem extends ListMediaTextSuggestionInternalItem implements SuggestionItem {
    private String mOwnerUserImageUrl;
    private String mSuggestionType;
    private String mSuggestionDescription;
    private String mAssetStatus;
    private String mCampaignInfo;
    private String mWorkflowText;
    private String mCreatedDate;
    /**
     * Starts false; paintWorkflowTextInRed takes a primitive, so this never becomes null.
     */
    private Boolean mShouldPaintWorkflowTextRed = false;

    /**
     * Separate from the superclass's private field of the same name; replaced on every getView
     * call.
     */
    private ViewHolder mViewHolder;

    private Suggestion mSuggestion;

    /**
     * Only the suggestion is stored here; every display field stays null until its setter is
     * called.
     */
    public ListMediaTextSuggestionItem(Suggestion suggestion) {
        super();
        this.mSuggestion = suggestion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.suggestion_media_text_type_view, null);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The cast needs this class's holder, so a row built by the base class's getView cannot be
        // passed back here.
        mViewHolder = (ViewHolder) convertView.getTag();
        ViewUtils.setImageUriWithPlaceholder(mViewHolder.mOwnerUserImageView, mOwnerUserImageUrl, ViewUtils.getUserProfilePlaceholder());
        ViewUtils.setText(mViewHolder.mSuggestionTypeTextView, mSuggestionType, View.GONE);
        ViewUtils.setText(mViewHolder.mDescriptionTextView, mSuggestionDescription, View.GONE);
        int errorColor = ResourceUtils.getColorFromResources(R.color.error_color, context);
        int normalGreyColor = ResourceUtils.getColorFromResources(R.color.light_grey, context);
        // Matching ignores case, so "media asset - expired" also gets the error color; a null
        // status falls to grey.
        if (mAssetStatus != null && mAssetStatus.equalsIgnoreCase("Media Asset - Expired")) {
            mViewHolder.mAssetStatusTextView.setTextColor(errorColor);
        } else {
            mViewHolder.mAssetStatusTextView.setTextColor(normalGreyColor);
        }

        // Workflow text turns red if either condition holds. For example, the flag is false but
        // the status is "Media Asset - Expired", so the text is red. With the flag true and any
        // status, including null, it is also red.
        if (mShouldPaintWorkflowTextRed || (mAssetStatus != null && mAssetStatus.equalsIgnoreCase("Media Asset - Expired"))) {
            mViewHolder.mWorkflowTextView.setTextColor(errorColor);
        }
        else {
            mViewHolder.mWorkflowTextView.setTextColor(normalGreyColor);
        }

        ViewUtils.setText(mViewHolder.mAssetStatusTextView, mAssetStatus, View.GONE);
        ViewUtils.setText(mViewHolder.mWorkflowTextView, mWorkflowText, View.GONE);
        ViewUtils.setText(mViewHolder.mCampaignNameTextView, mCampaignInfo, View.GONE);
        ViewUtils.setText(mViewHolder.mDateTextView, mCreatedDate, View.GONE);

        // Runs last and fills the inherited title and description views through the shared holder.
        setUpView(mViewHolder);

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
     * Takes effect only at the next getView, which reads the flag when choosing the workflow text
     * color.
     */
    public void paintWorkflowTextInRed(boolean shouldPaintWorkflowTextRed) {
        this.mShouldPaintWorkflowTextRed = shouldPaintWorkflowTextRed;
    }

    @Override
    public Suggestion getSuggestion() {
        return this.mSuggestion;
    }

    public static class ViewHolder extends ListMediaTextSuggestionInternalItem.ViewHolder {
        private SprDraweeView mOwnerUserImageView;
        private TextView mSuggestionTypeTextView;
        private TextView mDescriptionTextView;
        private TextView mDateTextView;
        private TextView mAssetStatusTextView;
        private TextView mCampaignNameTextView;
        private TextView mWorkflowTextView;

        /**
         * The base constructor binds the title and description views. The other views are looked
         * up inside nested containers, so a layout without profile_image_container, workflow or
         * available_time_container fails here with a null container.
         */
        public ViewHolder(View rootView){
            super(rootView);

            ViewGroup profileContainerViewGroup = (ViewGroup)rootView.findViewById(R.id.profile_image_container);
            mOwnerUserImageView = (SprDraweeView) profileContainerViewGroup.findViewById(R.id.sender_image);
            mSuggestionTypeTextView = (TextView) profileContainerViewGroup.findViewById(R.id.asset_class_type);
            mDescriptionTextView = (TextView) profileContainerViewGroup.findViewById(R.id.suggestion_description);
            mDateTextView = (TextView) profileContainerViewGroup.findViewById(R.id.date);

            ViewGroup workflowContainer = (ViewGroup)rootView.findViewById(R.id.workflow);
            mAssetStatusTextView = (TextView) workflowContainer.findViewById(R.id.assetStatus);
            mCampaignNameTextView = (TextView) workflowContainer.findViewById(R.id.campaign_name);
            ViewGroup workflowTextContainer = (ViewGroup)workflowContainer.findViewById(R.id.available_time_container);
            mWorkflowTextView  = (TextView) workflowTextContainer.findViewById(R.id.workflow_text);

        }
    }
}
