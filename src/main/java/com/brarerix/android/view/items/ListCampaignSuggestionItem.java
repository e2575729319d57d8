/*
 * Presents one campaign suggestion as a list row. The item keeps the Suggestion it was built with,
 * plus display strings supplied through setters. getView inflates or reuses a row, binds those
 * strings through a view holder cached in the row's tag, then hands the holder to the inherited
 * updateView. Setters must run before getView for their values to appear. The asset status is
 * drawn in the error color only when it equals "Campaign - Expired"; status, workflow, date and
 * campaign name pass View.GONE to ViewUtils.setText.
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

public class ListCampaignSuggestionItem extends ListCampaignSuggestionEmbeddedItem implements SuggestionItem {

    private Suggestion mSuggestion;

    private String mOwnerUserImageUrl;
    private String mDescriptionText;
    private String mCreatedDate;
    private String mSuggestionTypeText;
    private String mAssetStatus;
    private String mWorkflow;

    private CampaignSuggestionItemViewHolder mViewHolder;

    /**
     * Only the suggestion is taken here; every display string stays null until its setter is
     * called.
     */
    public ListCampaignSuggestionItem(Suggestion pSuggestion) {
        this.mSuggestion = pSuggestion;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        View result = convertView;
        // A fresh row gets a new holder stored in its tag, while a recycled convertView already
        // carries one, so the cast on the next step expects convertView to come from this same
        // layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result = inflater.inflate(R.layout.suggestion_campaign_view, null);
            CampaignSuggestionItemViewHolder viewHolder = new CampaignSuggestionItemViewHolder(result);
            result.setTag(viewHolder);
        }
        // The holder is kept in a field, so it always refers to the row bound most recently.
        mViewHolder = (CampaignSuggestionItemViewHolder) result.getTag();

        ViewUtils.setImageUriWithPlaceholder(mViewHolder.mOwnerUserImageView, mOwnerUserImageUrl, ViewUtils.getUserProfilePlaceholder());

        mViewHolder.mSuggestionTypeTextView.setText(mSuggestionTypeText);

        mViewHolder.mDescriptionTextView.setText(mDescriptionText);


        int errorColor = ResourceUtils.getColorFromResources(R.color.error_color,context);
        int normalGreyColor = ResourceUtils.getColorFromResources(R.color.light_grey,context);
        // Both branches set a color because rows are reused: a row that once showed an expired
        // status would otherwise keep the error color. The comparison is exact and case-sensitive,
        // and a null status takes the grey branch.
        if (mAssetStatus != null && mAssetStatus.equals("Campaign - Expired"))
            mViewHolder.mAssetStatusTextView.setTextColor(errorColor);
        else
            mViewHolder.mAssetStatusTextView.setTextColor(normalGreyColor);

        ViewUtils.setText(mViewHolder.mAssetStatusTextView, mAssetStatus, View.GONE);

        ViewUtils.setText(mViewHolder.mWorkflowTextView, mWorkflow, View.GONE);

        ViewUtils.setText(mViewHolder.mDateTextView, mCreatedDate, View.GONE);

        // mCampaignName is not declared in this class; it comes from the superclass.
        ViewUtils.setText(mViewHolder.mCampaignInfoTextView, mCampaignName, View.GONE);

        updateView(mViewHolder);

        return result;

    }

    public void setOwnerUserImageUrl(String ownerUserImageUrl) {
        this.mOwnerUserImageUrl = ownerUserImageUrl;
    }

    public void setDescriptionTextView(String descriptionTextView) {
        this.mDescriptionText = descriptionTextView;
    }

    /**
     * Writes the same field as setCreatedDate, so whichever of the two runs last decides the date
     * shown.
     */
    public void setDateTextView(String dateTextView) {
        this.mCreatedDate = dateTextView;
    }

    public void setSuggestionTypeText(String suggestionTypeText) {
        this.mSuggestionTypeText = suggestionTypeText;
    }

    public void setAssetStatus(String assetStatus) {
        this.mAssetStatus = assetStatus;
    }

    public void setWorkflow(String workflow) {
        this.mWorkflow = workflow;
    }

    public void setCreatedDate(String createdDate) {
        this.mCreatedDate = createdDate;
    }

    @Override
    public Suggestion getSuggestion() {
        return mSuggestion;
    }

    public static class CampaignSuggestionItemViewHolder extends ListCampaignSuggestionEmbeddedItem.ViewHolder {
        private SprDraweeView mOwnerUserImageView;
        private TextView      mSuggestionTypeTextView;
        private TextView      mDescriptionTextView;

        private TextView      mDateTextView;
        private TextView      mAssetStatusTextView;
        private TextView      mCampaignInfoTextView;
        private TextView      mWorkflowTextView;


        public CampaignSuggestionItemViewHolder(View rootView) {
            super(rootView);

            // The image, type, description and date views are found inside the profile container,
            // not the whole row, so they must sit under R.id.profile_image_container in the
            // layout.
            ViewGroup profileContainerViewGroup = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            mOwnerUserImageView = (SprDraweeView) profileContainerViewGroup.findViewById(R.id.sender_image);
            mSuggestionTypeTextView = (TextView) profileContainerViewGroup.findViewById(R.id.asset_class_type);
            mDescriptionTextView = (TextView) profileContainerViewGroup.findViewById(R.id.suggestion_description);
            mDateTextView = (TextView) profileContainerViewGroup.findViewById(R.id.date);

            ViewGroup workflowContainer = (ViewGroup) rootView.findViewById(R.id.workflow);

            mAssetStatusTextView = (TextView) workflowContainer.findViewById(R.id.assetStatus);
            mCampaignInfoTextView = (TextView) workflowContainer.findViewById(R.id.campaign_name);

            // The variable is reused to step one level deeper: the workflow text is looked up
            // inside available_time_container, which itself sits inside the workflow container.
            workflowContainer = (ViewGroup) workflowContainer.findViewById(R.id.available_time_container);
            mWorkflowTextView = (TextView) workflowContainer.findViewById(R.id.workflow_text);
        }
    }

}
