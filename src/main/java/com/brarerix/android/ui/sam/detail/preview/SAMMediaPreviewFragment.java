/*
 * Preview for photo and video assets: builds a MediaPreviewView 300 dp tall and as wide as its
 * parent, loads it from the asset's digital asset according to the asset type, and on a tap
 * reports the type and media URL to a Callbacks implementation found through getCallback.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.List;

public class SAMMediaPreviewFragment extends BaseSAMPreviewFragment {
	
	@Override
	public View getContentView(final ViewGroup container) {
		
		final int height = ViewUtils.dpToPx(getContext(), 300);
		final MediaPreviewView mediaPreviewView = new MediaPreviewView(getContext());
		mediaPreviewView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

		// With no asset the sized view is still returned, empty and with no click listener.
		if (mSocialMediaAsset != null) {
			String mediaUrl = null;
			String previewUrl = null;
			DigitalAsset digitalAsset = mSocialMediaAsset.getDigitalAsset();
			if (digitalAsset != null) {
				mediaUrl = digitalAsset.getMediaUrl();
				previewUrl = digitalAsset.getPreviewUrl();
			}
			MediaAssetType mediaAssetType = mSocialMediaAsset.getAssetType();
			switch (mediaAssetType) {
				case PHOTO:
					// For photos the media URL serves as both preview and full image, so the
					// digital asset's preview URL goes unused.
					previewUrl = digitalAsset != null ? digitalAsset.getMediaUrl() : null;
					mediaPreviewView.setPhotoView(previewUrl, mediaUrl, digitalAsset != null ? digitalAsset.getMediaMimeType() : null);
					break;
				case VIDEO:
					// Any other asset type matches neither case and leaves the view without
					// content, though the click listener is still set.
					mediaPreviewView.setVideoPreview(previewUrl);
					break;
			}

			// A separate copy is needed because the lambda can capture only effectively final
			// variables, and mediaUrl is assigned twice above.
			final String finalMediaUrl = mediaUrl;
			mediaPreviewView.setOnClickListener(v -> {
				SAMMediaPreviewFragment.Callbacks callbacks = getCallback(SAMMediaPreviewFragment.Callbacks.class);
				if (callbacks != null) {
					callbacks.onMediaClicked(mediaAssetType, finalMediaUrl);
				}
			});
		}
		return mediaPreviewView;
	}

	/**
	 * Adds Callbacks to the base class list so that getCallback can resolve it in the click
	 * handler.
	 */
	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(SAMMediaPreviewFragment.Callbacks.class);
		return callbackClasses;
	}


	public interface Callbacks {
		void onMediaClicked(MediaAssetType mediaAssetType, String mediaUrl);
	}
}
