/*
 * Drives capturing or picking a photo or video for publishing and hands the resulting local file
 * path to a subclass. handleMediaAction checks runtime permissions, builds a camera, gallery or
 * asset-picker intent and passes it to the host through Callbacks.onHandleMediaIntent. The host
 * later passes the result back to onReturnMediaIntent along with the request code. Result handling
 * resolves a file path, stores it in a headless RetainedFragment that is found or added under a
 * class-specific tag, checks that the file exists and calls onImageReceived or onVideoReceived.
 * The camera-photo case needs state from before the launch: the file URI set in the worker
 * fragment must still be there when the result arrives, so that URI is also written to the saved
 * instance state.
 */
package com.brarerix.android.ui.publish.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.permissions.PermissionHelper;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FileUtils;
import com.brarerix.truffle.util.IOUtils;
import com.brarerix.truffle.util.ImageUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.io.File;

public abstract class AbstractMediaActionHandler {
    /**
     * Built from getClass(), so log lines from a subclass carry the concrete class name.
     */
    protected final Logger LOGGER = Truffle.getLogger(getClass());
    /**
     * Request keys given to the worker fragment's startRequest; a subclass matches them again when
     * the request starts, finishes or fails.
     */
    protected static final String UPLOAD_PHOTO_REQUEST_TAG = "uploadPhotoRequestTag";
    protected static final String UPLOAD_VIDEO_REQUEST_TAG = "uploadVideoRequestTag";

    public AbstractMediaActionHandler(FragmentActivity activity, Callbacks mediaHandlerCallbacks) {
        this.mActivity = activity;
        this.mMediaHandlerCallback = mediaHandlerCallbacks;
        // Runs inside the constructor, so an override in a subclass executes before that
        // subclass's own field initialisers; every later method relies on mWorkerFragment being
        // set here.
        setupRetainedFragment(activity);
    }

    protected FragmentActivity mActivity;
    protected Callbacks mMediaHandlerCallback;
    protected RetainedFragment mWorkerFragment;
    /**
     * Only forwarded to the asset-picker intents; it stays null until setChannelType is called.
     */
    protected ChannelType mChannelType;


    protected void setupRetainedFragment(final FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();

        // Reusing a fragment that is already registered keeps the URI and paths of a capture that
        // is still in progress.
        mWorkerFragment = (RetainedFragment) fm.findFragmentByTag(getMediaWorkFragmentTag());

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mWorkerFragment == null) {
            mWorkerFragment = createWorkerFragment();
            // commit() schedules the add rather than running it at once, so the field holds the
            // instance directly and it can be used immediately.
            fm.beginTransaction().add(mWorkerFragment, getMediaWorkFragmentTag()).commit();
        }
    }

    public void setChannelType(ChannelType channelType) {
        mChannelType = channelType;
    }


    /**
     * Subclasses override this to supply their own worker type, and it must extend
     * RetainedFragment because setupRetainedFragment casts the fragment it finds by tag.
     */
    protected RetainedFragment createWorkerFragment() {
        return new RetainedFragment<>();
    }

    /**
     * Example: a MediaActionHandler gets the tag
     * "com.brarerix.android.ui.publish.actions.MediaActionHandler:MediaWorkerFragment".
     */
    private String getMediaWorkFragmentTag() {
        // The tag differs for each concrete class, so one handler class never finds the fragment
        // type made by another, and the cast in setupRetainedFragment holds.
        return getClass().getName() + ":MediaWorkerFragment";
    }


    /**
     * The permission-gated cases do all their work inside the permission callback, so the intent
     * reaches the host only after a grant, and a denial shows a toast and launches nothing. Action
     * types without a case do nothing.
     */
    public void handleMediaAction(PublishingActionType publishingActionType, Context context) {
        switch (publishingActionType) {

            case Photo: {
                PermissionHelper.getPermissionHelper().requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, (grantedPermissions, deniedPermissions) -> {
                    if (CollectionUtils.isEmpty(deniedPermissions)) {
                        try {
                            File photo;
                            // The temporary file is deleted straight after it is created, so only
                            // its path is reserved and the camera app writes a fresh file there.
                            photo = IOUtils.createTemporaryFile("picture", ".jpg");
                            photo.delete();

                            // The camera app receives a content URI from FileProvider; the
                            // authority string has to match a provider declared in the manifest.
                            Uri imageUri = FileProvider.getUriForFile(context, "com.brarerix.android.provider", photo);

                            Intent intent = IntentHelper.intentForCamera(context, imageUri);
                            mWorkerFragment.setImageUri(Uri.fromFile(photo));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            handleMediaIntent(intent, publishingActionType);
                        } catch (Exception e) {
                            LOGGER.LOGE("Can't create file to take picture!");
                            mWorkerFragment.setImageUri(null);
                        }
                    } else {
                        ViewUtils.showErrorInToast(R.string.error_camera_permission_denied_photo, context);

                    }
                });
                break;
            }
            case Video: {
                PermissionHelper.getPermissionHelper().requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, (grantedPermissions, deniedPermissions) -> {

                    if(CollectionUtils.isEmpty(deniedPermissions)) {
                        // No EXTRA_OUTPUT is set, so the recorder chooses where to save, and the
                        // result comes back as the data URI of the returned intent.
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        handleMediaIntent(intent, publishingActionType);
                    } else {
                        ViewUtils.showErrorInToast(R.string.error_camera_permission_denied_video, context);

                    }
                });
                break;
            }
            case ImageGallery: {
                PermissionHelper.getPermissionHelper().requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, (permission, granted) -> {
                    if (granted) {
                        // ACTION_GET_CONTENT with an image MIME filter lets any content provider
                        // answer, so the returned URI may or may not belong to the media store;
                        // onReturnMediaIntent handles both cases.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        handleMediaIntent(intent, publishingActionType);
                    } else {
                        ViewUtils.showErrorInToast(R.string.error_camera_permission_denied_photo, context);

                    }
                });
                break;
            }

            case VideoGallery: {
                PermissionHelper.getPermissionHelper().requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, (permission, granted) -> {
                    if (granted) {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        handleMediaIntent(intent, publishingActionType);
                    } else {
                        ViewUtils.showErrorInToast(R.string.error_camera_permission_denied_video, context);

                    }
                });
                break;
            }
            case ImageSAM: {
                // Asks the picker for one photo asset for the current channel, with no permission
                // check; the cast requires the handler's activity to be a BaseActivity.
                Intent intent = IntentHelper.intentForSelectingAssetFromSAM((BaseActivity) getActivity(), MediaAssetType.PHOTO, 1, mChannelType);
                handleMediaIntent(intent, publishingActionType);
                break;
            }
            case VideoSAM: {
                Intent intent = IntentHelper.intentForSelectingAssetFromSAM((BaseActivity) getActivity(), MediaAssetType.VIDEO, 1, mChannelType);
                handleMediaIntent(intent, publishingActionType);
                break;
            }
        }

    }

    /**
     * Request codes that match no case are ignored. The photo case reads only the URI saved before
     * launch, while the other three read returnIntent.getData(), so for them returnIntent must be
     * non-null.
     */
    public void onReturnMediaIntent(int requestCode, Intent returnIntent) {
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_PHOTO: {
                Uri imageUri = mWorkerFragment.getImageUri();
                String imageUrl = imageUri.getPath();
                // The worker keeps the unprocessed path; only the processed file's path goes to
                // onImageReceived, so a subclass that reads getImageUrl sees the original file.
                mWorkerFragment.setImageUrl(imageUrl);
                if (validateMedia(imageUrl)) {
                    File processedBitmapFile = ImageUtils.getProcessedBitmapFile(imageUrl);
                    onImageReceived(processedBitmapFile.getPath());
                }
                break;
            }
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_VIDEO: {
                Uri uriVideo = returnIntent.getData();
                if (!isInMediaStore(uriVideo)) {
                    handleExternalMedia(uriVideo, Media.Type.VIDEO);
                } else {
                    // A media-store URI is resolved to a file path through the DATA column, and
                    // the existence check runs before the hook is called.
                    String videoUrl = getRealPathFromUri(uriVideo);
                    mWorkerFragment.setVideoUrl(videoUrl);
                    if (validateMedia(videoUrl)) {
                        onVideoReceived(videoUrl);
                    }

                }
                break;
            }
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_IMAGE_GALLERY: {
                Uri imageUri = returnIntent.getData();

                if (!isInMediaStore(imageUri)) {
                    handleExternalMedia(imageUri, Media.Type.PHOTO);
                } else {
                    String imageUrl = getRealPathFromUri(imageUri);
                    mWorkerFragment.setImageUrl(imageUrl);
                    if (validateMedia(imageUrl)) {
                        File processedBitmapFile = ImageUtils.getProcessedBitmapFile(imageUrl);
                        onImageReceived(processedBitmapFile.getPath());
                    }


                }
                break;
            }
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_VIDEO_GALLERY: {
                Uri uriVideo = returnIntent.getData();
                if (!isInMediaStore(uriVideo)) {
                    handleExternalMedia(uriVideo, Media.Type.VIDEO);
                } else {
                    String videoUrl = getRealPathFromUri(uriVideo);
                    mWorkerFragment.setVideoUrl(videoUrl);
                    if (validateMedia(videoUrl)) {
                        onVideoReceived(videoUrl);
                    }
                }
                break;
            }

        }

    }

    /**
     * For external URIs there is no existence check and photos are not processed, so the path from
     * FileUtils.getPath goes straight into the worker and the hook.
     */
    private void handleExternalMedia(Uri uriVideo, Media.Type mediaType) {
        String realPathFromUri = FileUtils.getPath(getActivity(), uriVideo);
        if (mediaType.equals(Media.Type.PHOTO)) {
            mWorkerFragment.setImageUrl(realPathFromUri);
            onImageReceived(realPathFromUri);
        } else if (mediaType.equals(Media.Type.VIDEO)) {
            mWorkerFragment.setVideoUrl(realPathFromUri);
            onVideoReceived(realPathFromUri);
        }

    }

    /**
     * Only checks that the file exists. A missing file shows a toast and returns false, so the
     * caller does not invoke the hook; an empty path never exists and also gives false.
     */
    private boolean validateMedia(String mediaUrl) {
        boolean valid = false;
        File file = new File(mediaUrl);
        if (!file.exists()) {
            ViewUtils.showErrorInToast(ResourceUtils.stringFromResource(R.string.error_could_not_attach_media, getActivity()), getActivity());
        } else {
            valid = true;
        }
        return valid;
    }


    public static boolean isInMediaStore(Uri uri) {
        return uri != null && uri.toString().startsWith("content://media/");

    }


    protected abstract void onImageReceived(String imageUrl);

    protected abstract void onVideoReceived(String videoUri);

    protected void showProgressDialogFragment(final int textRes) {
        // new Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread; the dialog is requested 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaHandlerCallback.showProgressDialogFragment(textRes);
            }
        }, 100L);
    }

    protected void hideProgressDialogFragment() {
        mMediaHandlerCallback.dismissProgressDialogFragment();
    }

    private void handleMediaIntent(Intent intent, PublishingActionType publishingActionType) {
        mMediaHandlerCallback.onHandleMediaIntent(intent, publishingActionType);
    }

    private String getRealPathFromUri(Uri contentUri) {
        // Only the DATA column of the first row is read; it holds the file path stored by the
        // media provider.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndex(proj[0]);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed whether the read returns normally or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected RetainedFragment getWorkerFragment() {
        return mWorkerFragment;
    }

    protected Activity getActivity() {
        return mActivity;
    }


    /**
     * Headless worker that holds the capture state and runs the upload request. Returning false
     * below means a request starts only when startRequest is called explicitly.
     */
    public static class RetainedFragment<T> extends BaseWebServiceFragment<T> {
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        /**
         * Only mImageUri goes into the bundle; the two path strings last only as long as this
         * fragment instance does.
         */
        private static final String STATE_IMAGE_URI = "mediaWorkerImageUri";

        private Uri mImageUri;
        private String mImageUrl;
        private String mVideoUrl;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A URI already held in memory takes precedence over the one restored from the bundle.
            if (savedInstanceState != null && mImageUri == null) {
                mImageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable(STATE_IMAGE_URI, mImageUri);
        }

        public Uri getImageUri() {
            return mImageUri;
        }

        public void setImageUri(Uri imageUri) {
            this.mImageUri = imageUri;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String mImageUrl) {
            this.mImageUrl = mImageUrl;
        }

        public String getVideoUrl() {
            return mVideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.mVideoUrl = videoUrl;
        }

    }

    /**
     * Implemented by the host: it launches the intent it receives and feeds the result back to
     * onReturnMediaIntent, controls the progress dialog and receives the finished Media.
     */
    public interface Callbacks {
        void onHandleMediaIntent(Intent intent, PublishingActionType publishingActionType);

        void showProgressDialogFragment(int textRes);

        void dismissProgressDialogFragment();

        void onMediaAdded(Media media);

    }
}
