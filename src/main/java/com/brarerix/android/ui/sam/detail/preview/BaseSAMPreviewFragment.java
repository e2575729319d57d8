/*
 * Lays out the shared preview screen for a social media asset: a name, a description and a content
 * frame whose only child is built by each subclass through getContentView. The subclass view is
 * built and added while the layout inflates, and onViewCreated then fills name and description
 * from mSocialMediaAsset, so subclasses supply only their content view.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.sam.detail.AbstractSAMDetailFragment;
import com.brarerix.truffle.util.ViewUtils;

public abstract class BaseSAMPreviewFragment extends AbstractSAMDetailFragment {
	public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO:MediaPreviewFragment";

	private TextView mName;
	private TextView mDescription;
	private FrameLayout mContentFrame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_sam_detail_preview, container, false);

		mName = (TextView) view.findViewById(R.id.name);
		mDescription = (TextView) view.findViewById(R.id.description);
		mContentFrame = (FrameLayout) view.findViewById(R.id.content_frame);
		// Runs inside onCreateView, so a subclass can read only state set before the view is
		// created; a null result leaves the frame empty.
		View contentView = getContentView(mContentFrame);
		if (contentView != null) {
			mContentFrame.addView(contentView);
		}

		return view;
	}

	protected abstract View getContentView(final ViewGroup contentFrame);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		updateAssetInfo();
	}

	/**
	 * Does nothing when no asset is set; each text goes through ViewUtils.setText with View.GONE
	 * as the visibility to use for missing text.
	 */
	public void updateAssetInfo() {
		if (mSocialMediaAsset != null) {
			String name = mSocialMediaAsset.getName();
			ViewUtils.setText(mName, name, View.GONE);
			String description = mSocialMediaAsset.getDescription();
			ViewUtils.setText(mDescription, description, View.GONE);
		}
	}

	@Override
	protected String getKeyForSocialMediaAsset() {
		return ArgSocialMediaAssetRestDTO;
	}
}
