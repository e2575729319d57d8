/*
 * Saves remote media to local storage and reports the saved file path through OpCallbacks
 * listeners. Still images are decoded by Fresco on a bolts background task and written with
 * ImageUtils. GIFs, videos and gallery images go through the system DownloadManager into
 * Downloads/Brarerix. File names are instagram_asset plus the URL's hashCode plus its extension,
 * so one URL maps to one name, which is what the existing-file checks rely on. Return values are a
 * DownloadManager id, -5 for an existing file, or -1 when the work runs in the background.
 */
package com.brarerix.android.api.services;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import bolts.Task;
import com.brarerix.truffle.core.async.OpCallbacks;
import com.brarerix.truffle.core.exceptions.SprError;
import com.brarerix.truffle.util.ImageUtils;
import com.brarerix.truffle.util.MediaUtils;
import com.brarerix.truffle.util.TextUtils;

import java.io.File;

public class MediaDownloadService {

	/**
	 * MediaUtils.isGifImage chooses the path. A GIF goes to downloadGif and its id is returned;
	 * anything else is handed to a background task and -1 is returned at once, with the outcome
	 * arriving later through the listeners. The GIF path never uses errorListener.
	 */
	public long downloadImage(final String imageUrl, final Context appContext, final OpCallbacks.OpSuccessListener<String> responseListener, final OpCallbacks.OpErrorListener errorListener){
		long downloadId = -1;
		// Extension keeps the dot, e.g. "a/b.png" gives ".png"; a URL path without an
		// extension gives an empty string.
		final String urlExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
		final String imageExtension = TextUtils.isEmpty(urlExtension) ? "" : "." + urlExtension;
		// hashCode can be negative; for example, a hash of -123 with png gives
		// instagram_asset-123.png.
		String imageName = "instagram_asset" + imageUrl.hashCode() + imageExtension;
		if (MediaUtils.isGifImage(imageUrl)) {
			downloadId = downloadGif(imageUrl, appContext, responseListener);
		} else {
			Task.callInBackground(() -> {
				downloadImage(imageUrl, appContext, responseListener, errorListener, imageExtension, imageName);
				return null;
			});
		}
		return downloadId;
	}

	/**
	 * Decodes the image through Fresco and saves the bitmap to a local file.
	 */
	private void downloadImage(final String imageUrl, final Context appContext, final OpCallbacks.OpSuccessListener<String> responseListener,
	                           final OpCallbacks.OpErrorListener errorListener, String imageExtension, final String imageName) {
		// This runs on the bolts background thread, and the Fresco fetch is itself asynchronous,
		// so this method returns before the image is saved.
		Uri uri = Uri.parse(imageUrl);
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
		                                               .build();

		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, appContext);
		// CallerThreadExecutor runs these callbacks on the thread that delivers the Fresco result,
		// so saving the bitmap and notifying the listeners both happen there.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap triggers neither listener, so the caller receives no callback in
				// that case.
				if (bitmap != null) {
					final String filePath = ImageUtils.saveBitmapToFile(bitmap, imageName, imageExtension);
					// An empty path from saveBitmapToFile counts as a failed save and is reported
					// with the same message as a fetch failure.
					if (TextUtils.isEmpty(filePath)) {

						errorListener.onError(new SprError("Failed to download media-file @ url - " + imageUrl));
					} else {
						responseListener.onSuccess(filePath);
					}
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				errorListener.onError(new SprError("Failed to download media-file @ url - " + imageUrl));
			}
		}, CallerThreadExecutor.getInstance());
	}

	/**
	 * Downloads a GIF into Downloads/Brarerix unless a file with the same name already exists
	 * there.
	 */
	private long downloadGif(String gifUrl, Context appContext, final OpCallbacks.OpSuccessListener<String> responseListener) {
		Uri uri = Uri.parse(gifUrl);
		// This holds the URL's extension, for example gif, not a MIME type. It names the file and
		// is later mapped to a MIME type such as image/gif.
		String mimeType = MimeTypeMap.getFileExtensionFromUrl(gifUrl);
		// The dot is always added, so a URL without an extension gives a name ending in a bare
		// dot.
		String gifFileName = "instagram_asset" + gifUrl.hashCode() + "." + mimeType;

		Uri buildUri = Uri.parse("Brarerix");
		// Relative path like "Brarerix/instagram_asset123.gif" under the public Downloads folder.
		String downloadPath = Uri.withAppendedPath(buildUri, gifFileName).getPath();
		File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The exists check uses this absolute path, and the DownloadManager request uses the
		// relative downloadPath under the same Downloads directory, so both refer to one file.
		String destinationPath = externalStorage + "/" + downloadPath;
		File downloadedFile = new File(destinationPath);
		long downloadId;
		if (downloadedFile.exists()) {
			// already downloaded: report the local file instead of a download id
			downloadId = -5L;

			// The delayed callback is bound to the calling thread's looper, so success is reported
			// about 500 ms later on that thread, after -5 has been returned.
			new Handler(Looper.myLooper())
					.postDelayed((Runnable) () -> responseListener.onSuccess(destinationPath)
							, 500);
		} else {
			DownloadManager downloadmanager = (DownloadManager) appContext.
					getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
			request.setMimeType(type);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath);
			// On this branch, enqueue only schedules the download and no listener is called; the
			// returned id is the caller's only handle on it.
			downloadId = downloadmanager.enqueue(request);

		}

		return downloadId;
	}

	/**
	 * Uses the same existing-file check and DownloadManager flow as downloadGif, with the same
	 * folder and naming; the error listener is not called on either branch.
	 */
	public long downloadVideo(String videoUrl, final Context appContext, final OpCallbacks.OpSuccessListener<String> responseListener,
	                          final OpCallbacks.OpErrorListener errorListener) {
		Uri uri = Uri.parse(videoUrl);
		String mimeType = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
		String gifFileName = "instagram_asset" + videoUrl.hashCode() + "." + mimeType;

		Uri buildUri = Uri.parse("Brarerix");
		String downloadPath = Uri.withAppendedPath(buildUri, gifFileName).getPath();
		File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		String destinationPath = externalStorage + "/" + downloadPath;
		File downloadedFile = new File(destinationPath);
		long downloadId;
		if (downloadedFile.exists()) {
			downloadId = -5L;

			new Handler(Looper.myLooper())
					.postDelayed((Runnable) () -> responseListener.onSuccess(destinationPath)
							, 500);
		} else {
			DownloadManager downloadmanager = (DownloadManager) appContext.
					getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
			request.setMimeType(type);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath);
			downloadId = downloadmanager.enqueue(request);

		}

		return downloadId;
	}

	/**
	 * Identical to downloadVideo, so a URL already saved by downloadGif or downloadVideo resolves
	 * to the same file and counts as present here.
	 */
	public long downloadImageToGallery(String pictureUrl, final Context appContext, final OpCallbacks.OpSuccessListener<String> responseListener,
	                                   final OpCallbacks.OpErrorListener errorListener) {
		Uri uri = Uri.parse(pictureUrl);
		String mimeType = MimeTypeMap.getFileExtensionFromUrl(pictureUrl);
		String gifFileName = "instagram_asset" + pictureUrl.hashCode() + "." + mimeType;
		Uri buildUri = Uri.parse("Brarerix");
		String downloadPath = Uri.withAppendedPath(buildUri, gifFileName).getPath();
		File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		String destinationPath = externalStorage + "/" + downloadPath;
		File downloadedFile = new File(destinationPath);
		long downloadId;
		if (downloadedFile.exists()) {
			downloadId = -5L;

			new Handler(Looper.myLooper())
					.postDelayed((Runnable) () -> responseListener.onSuccess(destinationPath)
							, 500);
		} else {
			DownloadManager downloadmanager = (DownloadManager) appContext.
					getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
			request.setMimeType(type);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath);
			downloadId = downloadmanager.enqueue(request);

		}

		return downloadId;
	}
}
