/*
 * Hosts a VideoViewerFragment in a single pane with the action bar hidden. The video URL read from
 * the intent's shared-memory extra is stored again in the activity's shared memory, and the int
 * handle this returns is passed to the fragment as its ArgVideoUrl argument.
 */
package com.brarerix.android.ui.common.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class VideoViewerActivity extends SinglePaneActivity {
	
	public final static String VideoUrlSharedMemId = "SMID:argVideoUrl:Viewer:Activity";

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionbar();
	}
	
	@Override
	protected Fragment onCreatePane() {
		Bundle args = new Bundle();
		String videoUrl = (String) getSharedMemObjectFromIntent(VideoUrlSharedMemId);
		args.putInt(VideoViewerFragment.ArgVideoUrl, getSharedMemory().setObject(videoUrl));
		
		VideoViewerFragment fragment = new VideoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
