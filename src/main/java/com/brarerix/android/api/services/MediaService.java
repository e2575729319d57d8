/*
 * Uploads a local image or video file as a multipart request and hands the server's
 * string-to-string map to the caller's listener. Both methods wrap the given path in a File, tag
 * the request and queue it with a timeout taken from the constants below.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.MultiPartRequest;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.io.File;
import java.util.Map;

public class MediaService extends WebService {

	public static final String UPLOAD_PHOTO_REQUEST_TAG = "uploadPhotoRequestTag";
	public static final String UPLOAD_VIDEO_REQUEST_TAG = "uploadVideoRequestTag";
	/**
	 * These timeouts are in seconds, not milliseconds. The upload methods multiply them by 1000,
	 * giving images 60000 ms and videos 100000 ms.
	 */
	public static final int TIMEOUT_IMAGE_UPLOAD = 60;
	public static final int TIMEOUT_VIDEO_UPLOAD = 100;


	public void uploadImage(final String mPath, final SuccessListener<Map<String, String>> imageResponseHandle, final ErrorListener errorListener) {
		File imageFile = new File(mPath);
		final MultiPartRequest<Map<String, String>> request = mRequestBuilder.uploadImage(imageFile,
		                                                                                   imageResponseHandle, errorListener);

		request.setTag(UPLOAD_PHOTO_REQUEST_TAG);
		final int timeOutInMilliSeconds = TIMEOUT_IMAGE_UPLOAD * 1000;
		addToRequestQueue(request, UPLOAD_PHOTO_REQUEST_TAG, timeOutInMilliSeconds);
	}

	public void uploadVideo(final String videoUri, final SuccessListener<Map<String, String>> videoResponseHandle, final ErrorListener errorListener) {
		// The string goes straight into new File, so it is treated as a filesystem path and is not
		// parsed as a URI.
		File videoFile = new File(videoUri);
		final MultiPartRequest<Map<String, String>> request = mRequestBuilder.uploadVideo(videoFile,
		                                                                                   videoResponseHandle, errorListener);
		request.setTag(UPLOAD_VIDEO_REQUEST_TAG);
		final int timeOutInMilliSeconds = TIMEOUT_VIDEO_UPLOAD * 1000;
		addToRequestQueue(request, UPLOAD_VIDEO_REQUEST_TAG, timeOutInMilliSeconds);
	}
}
