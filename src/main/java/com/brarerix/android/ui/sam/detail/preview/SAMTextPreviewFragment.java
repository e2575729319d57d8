/*
 * Preview showing the asset's text asset in an SprTextView, with null text when the asset or its
 * text asset is missing.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.truffle.core.view.widgets.SprTextView;

public class SAMTextPreviewFragment extends BaseSAMPreviewFragment {

	private SprTextView mTextView;

	@Override
	public View getContentView(ViewGroup container) {
		// Builds a new text view on each call and replaces the field with it.
		mTextView = new SprTextView(getActivity());
		mTextView.setText(getText());
		return mTextView;
	}

	private String getText() {
		String text = null;
		if (mSocialMediaAsset != null) {
			TextAsset textAsset = mSocialMediaAsset.getTextAsset();
			if (textAsset != null) {
				text = textAsset.getText();
			}
		}
		return text;
	}
}
