/*
 * Shows a full-frame preview of one picked media item. onCreate reads the media type and source
 * path from retained values whose integer keys arrive as fragment arguments. onCreateView then
 * builds either an ImageView holding a decoded bitmap or a VideoView with playback controls,
 * centered in the layout's frame.
 */
package com.brarerix.android.ui.sam.upload;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.ImageUtils;

public class PreviewFragment extends BaseUIFragment {

    /**
     * Holds the same string as UploadDetailFragment.ArgMediaType; createPreviewFragment there
     * stores the shared-memory id for the type under this key in the arguments.
     */
    public static final String ArgMediaType = "ArgMediaype";
    public static final String ArgSourceUrl = "ArgSourceUrl";

    private MediaAssetType mMediaType;
    private String mSourceUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.hasRetainedValueForKey(ArgMediaType)) {
            mMediaType = (MediaAssetType) this.getReatinedValue(ArgMediaType);
        }
        if(this.hasRetainedValueForKey(ArgSourceUrl)) {
            mSourceUrl = (String) this.getReatinedValue(ArgSourceUrl);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_sam_upload_preview, container, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // The layout's own ImageView is hidden, and a fresh view is added to the frame for
        // whichever media type applies.
        imageView.setVisibility(View.GONE);
        // A type other than PHOTO or VIDEO adds nothing, leaving the frame empty.
        switch (mMediaType) {
            case PHOTO:
                imageView = new ImageView(getActivity());
                imageView.setLayoutParams(layoutParams);
                frameLayout.addView(imageView);
                setupImage(imageView);
                break;
            case VIDEO:
                VideoView videoView = new VideoView(getActivity());
                videoView.setLayoutParams(layoutParams);
                // MediaController gives the video the standard play, pause and seek controls.
                videoView.setMediaController(new MediaController(getActivity()));
                frameLayout.addView(videoView);
                setupVideo(videoView);
                break;
        }
        return view;
    }

    private void setupImage(ImageView imageView) {
        // The source is read here as a local file path for photos, while setupVideo parses the
        // same string as a URI.
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFilePath(mSourceUrl);
        imageView.setImageBitmap(bitmap);
    }

    private void setupVideo (VideoView videoView) {
        videoView.setVideoURI(Uri.parse(mSourceUrl));
    }
}
