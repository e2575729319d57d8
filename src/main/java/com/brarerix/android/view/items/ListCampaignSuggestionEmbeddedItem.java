/*
 * Shows a campaign suggestion as a row with an account image, the campaign name and description,
 * and start and end time texts. Callers store the values through the setters before the row is
 * drawn. getView inflates a row or reuses a recycled one, keeps its ViewHolder as the row's tag,
 * and hands it to updateView, which copies each stored value into its view.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ListCampaignSuggestionEmbeddedItem implements TableItem {

	private String mAccountImageUrl;
	protected String mCampaignName;
	private String mCampaignDescription;
	private String mAvailableStartTimeText;
	private String mAvailableEndTimeText;

	private ViewHolder mViewHolder;

	@Override
	public View getView(int position, View view, ViewGroup parent, Context context) {
		// Only a freshly inflated row gets a new holder; a recycled row already carries one in its
		// tag, and that tag must be this ViewHolder type for the cast below.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.suggestion_campaign_embedded_view, null);
			ViewHolder viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} 
		
		mViewHolder = (ViewHolder) view.getTag();
		updateView(mViewHolder);
		return view;
	}
	

	/**
	 * Runs on every bind, so a recycled row shows this item's values rather than the previous
	 * item's; each value goes to ViewUtils with GONE as the visibility argument.
	 */
	protected void updateView(ViewHolder viewHolder) {
		ViewUtils.setImageUri(viewHolder.mAccountImageView, mAccountImageUrl, ViewUtils.ViewVisibility.GONE);
		ViewUtils.setText(viewHolder.mCampaignNameTextView, mCampaignName, View.GONE);
		ViewUtils.setText(viewHolder.mCampaignDescriptionTextView, mCampaignDescription, View.GONE);
		ViewUtils.setText(viewHolder.mAvailableStartTimeText, mAvailableStartTimeText, View.GONE);
		ViewUtils.setText(viewHolder.mAvailableEndTimeText, mAvailableEndTimeText, View.GONE);
	}

	public void setAccountImageUrl(String accountImageUrl) {
		this.mAccountImageUrl = accountImageUrl;
	}

	public void setCampaignName(String campaignName) {
		this.mCampaignName = campaignName;
	}

	public void setCampaignDescription(String campaignDescription) {
		this.mCampaignDescription = campaignDescription;
	}

	public void setAvailableStartTimeText(String mAvailableStartTimeText) {
		this.mAvailableStartTimeText = mAvailableStartTimeText;
	}

	public void setAvailableEndTimeText(String mAvailableEndTimeText) {
		this.mAvailableEndTimeText = mAvailableEndTimeText;
	}

	/**
	 * Looks up the row's five views once per inflated layout, so binding does not search the view
	 * tree again.
	 */
	public static class ViewHolder {

		private SprDraweeView mAccountImageView;
		private TextView mCampaignNameTextView;
		private TextView mCampaignDescriptionTextView;
		private TextView mAvailableStartTimeText;
		private TextView mAvailableEndTimeText;

		public ViewHolder(View layout) {
			// The image and name are found inside the profile container, and the two time texts
			// inside their own workflow containers, so each container must exist in the layout for
			// these lookups to work.
			ViewGroup mSuggestionProfileContainer = (ViewGroup) layout.findViewById(R.id.suggestion_profile_container);
			this.mAccountImageView = (SprDraweeView) mSuggestionProfileContainer.findViewById(R.id.account_image);
			this.mCampaignNameTextView = (TextView) mSuggestionProfileContainer.findViewById(R.id.name);
			this.mCampaignDescriptionTextView = (TextView) layout.findViewById(R.id.campaign_description);

			ViewGroup mAvailableStartTimeContainer = (ViewGroup) layout.findViewById(R.id.start_workflow_container);
			ViewGroup mAvailableEndTimeContainer = (ViewGroup) layout.findViewById(R.id.end_workflow_container);

			this.mAvailableStartTimeText = (TextView) mAvailableStartTimeContainer.findViewById(R.id.start_workflow_text);
			this.mAvailableEndTimeText = (TextView) mAvailableEndTimeContainer.findViewById(R.id.end_workflow_text);
		}
	}
}
