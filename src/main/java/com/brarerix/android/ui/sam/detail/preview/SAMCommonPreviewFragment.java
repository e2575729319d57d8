/*
 * Preview whose content is a single image, inflated from list_item_sam_common and set from a
 * drawable resource id supplied beforehand.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarerix.android.R;

public class SAMCommonPreviewFragment extends BaseSAMPreviewFragment {
	
	private int mImageResourceId;

	@Override
	protected View getContentView(ViewGroup container) {
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout params are not applied.
		ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.list_item_sam_common, null);

		imageView.setImageResource(mImageResourceId);
		return imageView;
	}
	
	/**
	 * Must be called before the view is created, since the id is read only in getContentView.
	 */
	public void setImageResourceId(int mImageResourceId) {
		this.mImageResourceId = mImageResourceId;
	}
}
