/*
 * Lists two choices, Photo and Video, and walks the user from a choice to a picked media file. A
 * click opens a list dialog offering Camera or a gallery. The chosen option becomes a
 * PublishingActionType that is passed to MediaActionHandler, and onHandleMediaIntent passes any
 * media intent up to the host activity. When the activity forwards the picker result through
 * onMediaUpdated, the handler reports the file via onMediaAdded, and the fragment hands its type
 * and source to the host's onMediaUploaded. The handler is built in onActivityCreated and is then
 * used by both the selection step and the result step.
 */
package com.brarerix.android.ui.sam.upload;

import android.content.Intent;
import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.ui.common.view.item.ListImageTitleSubtitleItem;
import com.brarerix.android.ui.publish.actions.AbstractMediaActionHandler;
import com.brarerix.android.ui.publish.listeners.OnPublishingMediaListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadAssetFragment extends BaseItemListFragment implements AbstractMediaActionHandler.Callbacks, OnPublishingMediaListener, ListSelectDialogFragment.Callbacks {

    private MediaActionHandler mMediaActionHandler;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is passed as the handler's callbacks, so picked media comes back to
        // onMediaAdded below.
        mMediaActionHandler = new MediaActionHandler(getActivity(), this);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();

        // Each item carries its PublishingActionType as user info, and onItemClicked casts it back
        // to decide which dialog to show.
        ListImageTitleSubtitleItem photoOption = new ListImageTitleSubtitleItem("Photo", "Add a Photo using Camera or Gallery", PublishingActionType.Photo.getActiveImageResource(), PublishingActionType.Photo);
        items.add(photoOption);

        ListImageTitleSubtitleItem videoOption = new ListImageTitleSubtitleItem("Video", "Add a Video using Camera or Gallery", PublishingActionType.Video.getActiveImageResource(), PublishingActionType.Video);
        items.add(videoOption);

        return items;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position){
        if (clickedItem != null && clickedItem instanceof ListImageTitleSubtitleItem){
            PublishingActionType publishingActionType = (PublishingActionType) ((ListImageTitleSubtitleItem) clickedItem).getUserInfo();
            switch (publishingActionType) {
                case Photo:
                    showPhotoOptions();
                    break;

                case Video:
                    showVideoOptions();
                    break;
            }
        }
    }


    private void showPhotoOptions() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The action type is attached to the dialog as user info so onDialogListSelectionChanged
        // knows which list the choice came from; the option strings here must match the equals
        // checks there exactly.
        FragmentUtils.showListSelection(activity, "Add Photo", Arrays.asList("Camera", "Image Gallery"), null, false, PublishingActionType.Photo, "photoOptionPickerDialogFragmentTag", this);
    }


    private void showVideoOptions() {
        BaseActivity activity = (BaseActivity) getActivity();
        FragmentUtils.showListSelection(activity, "Add Video", Arrays.asList("Camera", "Video Gallery"), null, false, PublishingActionType.Video, "videoOptionPickerDialogFragmentTag", this);
    }


    @Override
    public void onDialogListSelectionChanged(ListSelectDialogFragment dialogFragment, List<String> selectedValues) {
        // An empty selection only shows an error toast and starts no picker.
        if (CollectionUtils.isEmpty(selectedValues)) {
            ViewUtils.showErrorInToast(R.string.error_empty_selection_not_allowed, getActivity());
        }
        else {
            PublishingActionType publishingActionType = (PublishingActionType) dialogFragment.getUserInfo();
            // Only the first selected value is used. For example, picking "Image Gallery" from the
            // Photo dialog leads to PublishingActionType.ImageGallery, while "Camera" from the
            // Video dialog leads to PublishingActionType.Video.
            String value = selectedValues.get(0);
            switch (publishingActionType) {
                case Photo:
                    if (value.equals("Camera")) {
                        mMediaActionHandler.handleMediaAction(PublishingActionType.Photo, getActivity().getApplicationContext());
                    } else if (value.equals("Image Gallery")) {
                        mMediaActionHandler.handleMediaAction(PublishingActionType.ImageGallery, getActivity().getApplicationContext());
                    }
                    break;

                case Video:
                    if (value.equals("Camera")) {
                        mMediaActionHandler.handleMediaAction(PublishingActionType.Video, getActivity().getApplicationContext());
                    } else if (value.equals("Video Gallery")) {
                        mMediaActionHandler.handleMediaAction(PublishingActionType.VideoGallery, getActivity().getApplicationContext());
                    }
                    break;
            }
        }
    }


    @Override
    public void onMediaAdded(Media media) {
        if (media != null && media.getType() != null) {

            String sourceUrl = media.getSource();
            // Stays null if the Media type is neither VIDEO nor PHOTO, and the callback is still
            // made with that null type.
            MediaAssetType mediaType = null;
            switch (media.getType()) {
                case VIDEO:
                    mediaType = MediaAssetType.VIDEO;
                    break;

                case PHOTO:
                    mediaType = MediaAssetType.PHOTO;
                    break;
            }
            // getCallback can resolve this interface because addCallbackClasses registers it; a
            // null result drops the event.
            Callbacks callback = this.getCallback(UploadAssetFragment.Callbacks.class);
            if (callback != null) {
                callback.onMediaUploaded(mediaType, sourceUrl);
            }
        }
    }

    @Override
    public void onHandleMediaIntent(Intent cameraIntent, PublishingActionType publishingActionType) {
        Callbacks callback = this.getCallback(UploadAssetFragment.Callbacks.class);
        if (callback != null) {
            callback.onHandleMediaIntent (cameraIntent, publishingActionType);
        }
    }

    @Override
    protected List<Class> addCallbackClasses(){
        List<Class> callbackClasses = super.addCallbackClasses();
        // Keeps the base class's callback list and appends this fragment's Callbacks to it.
        callbackClasses.add (UploadAssetFragment.Callbacks.class);
        return callbackClasses;
    }

    @Override
    public void onMediaUpdated(int requestCode, Intent returnIntent ) {
        // Reached from UploadAssetActivity.onActivityResult after a RESULT_OK pick; the handler
        // reads the returned intent for that request code.
        mMediaActionHandler.onReturnMediaIntent(requestCode, returnIntent);
    }

    /**
     * Implemented by the host activity: onMediaUploaded receives the picked file, and
     * onHandleMediaIntent receives the picker intent with its action type.
     */
    public interface Callbacks {
        void onMediaUploaded(MediaAssetType mediaType, String sourceUrl);
        void onHandleMediaIntent(Intent mediaIntent, PublishingActionType publishingActionType);
    }
}
