/*
 * Plays one video in a VideoView with a MediaController. The URL is taken from the base fragment's
 * retained value under ArgVideoUrl and kept in a tagged, view-less RetainedFragment, so a
 * recreated fragment reads it from there. The playback position is captured in onPause, saved in
 * onSaveInstanceState under "videoPosition", and used as the start point when the views are set up
 * again.
 */
package com.brarerix.android.ui.common.media;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

public class VideoViewerFragment extends BaseUIFragment {
	public final static String ArgVideoUrl = "SMID:argVideoUrl:Viewer";

	private VideoView mVideoView;
	private RetainedFragment mRetainedFragment;
	// The playback position when the screen last paused, while the player still holds it.
	private int mPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.video_viewer, null);
		mVideoView = (VideoView) rootView.findViewById(R.id.surface_view);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final BaseActivity baseActivity = (BaseActivity) getActivity();

		FragmentManager fm = getFragmentManager();
		mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
		}

		// Only a value present under ArgVideoUrl replaces the held URL; otherwise the retained
		// fragment's earlier URL is used.
		if (hasRetainedValueForKey(ArgVideoUrl)) {
			String videoUrl = (String) getReatinedValue(ArgVideoUrl);
			mRetainedFragment.setVideoUrl(videoUrl);
		}

		// Any failure while setting the source, e.g. Uri.parse throwing on a null URL, is logged
		// and does not stop the seek and start below.
		try {
			String videoUrl = mRetainedFragment.getVideoUrl();
			mVideoView.setVideoURI(Uri.parse(videoUrl));
			mVideoView.setMediaController(new MediaController(baseActivity));
			mVideoView.requestFocus();
		} catch (Exception ex) {
			LOGGER.LOGE(ex.getMessage());
		}

		// Starts at 0 ms on a fresh start; after a restore, it starts at the saved position in
		// milliseconds, or at 0 if the key is missing.
		int pos = 0;
		if (savedInstanceState != null) {
			pos = savedInstanceState.getInt("videoPosition");
		}
		playVideoFromPosition(pos);
	}

	/**
	 * Seeks before starting, so playback begins at pos rather than at the beginning.
	 */
	private void playVideoFromPosition(int pos) {
		mVideoView.seekTo(pos);
		mVideoView.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPosition = mVideoView.getCurrentPosition();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The position taken on pause is saved, for a paused video too; by now the surface may be
		// torn down, and with it the player's own position.
		outState.putInt("videoPosition", mPosition);
	}

	protected String getRetainedFragmentTag() {
		return getClass().getName() + ":RetainedFragment";
	}

	public static class RetainedFragment extends BaseNonUiFragment {

		private String mVideoUrl;

		public String getVideoUrl() {
			return mVideoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.mVideoUrl = videoUrl;
		}
	}
}
