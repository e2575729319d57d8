/*
 * Shows a horizontal strip of media previews, each of which can be removed, and opens a detail
 * screen when one is tapped. The list in mMediaList is the shared state. It is set from the
 * retained arguments in onFragmentCreated or through updateMedia, and turned into preview items on
 * the background load. onRemove shrinks it in place, and a tap hands it to the detail activity
 * through shared memory. Every change calls refreshLoader(true) so the items are rebuilt, and a
 * callback set with registerCallback hears about each removal.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.view.items.ListMediaPreviewItem;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemRecyclableFragment;
import com.brarerix.truffle.core.view.items.OnRemoveListener;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewFragment extends BaseItemRecyclableFragment
        implements OnRemoveListener<Media>
{
    public static final String ArgMediaList = "SMID:argPublishingData:ArgMediaListz";

    private Callbacks mCallback;
    private List<Media> mMediaList;
    @Override
    protected void configureView()
    {
        // The strip has a fixed height of 110 dp (90 + 20), converted to pixels for this screen.
        // Width fills the parent, which suits the horizontal list orientation.
        int heightInPx = ViewUtils.dpToPx(getActivity(), 90 + 20);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightInPx));

        int padding = ViewUtils.dpToPx(getActivity(), 5);
        mRootView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onFragmentCreated()
    {
        // The list is adopted only when the key exists and its value is non-null. Otherwise
        // mMediaList keeps what updateMedia set earlier, or stays null.
        if (hasRetainedValueForKey(ArgMediaList))
        {
            @SuppressWarnings("unchecked")
            List<Media> mediaList = (List<Media>) getReatinedValue(ArgMediaList);
            if (mediaList != null)
            {
                mMediaList = mediaList;
                updateMedia(mMediaList);
            }
        }
    }

    @Override
    protected boolean forceUpdateCacheFromBundle()
    {
        return true;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later removals in onRemove change that
     * same list object.
     */
    public void updateMedia(List<Media> mediaList)
    {
        mMediaList = mediaList;
        refreshLoader(true);
    }

    @Override
    public List<RecyclableViewItem> loadListItemsInBackground()
    {
        // A null or empty list yields null instead of an empty item list, and getEmptyText
        // supplies the message for that state.
        if (CollectionUtils.isEmpty(mMediaList))
        {
            return null;
        }

        return getItems(mMediaList);
    }

    @Override
    public void onItemClicked(RecyclableViewItem item, int position)
    {
        // The cast requires the host to be a BaseActivity, or it throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();

        Intent intent = new Intent(getActivity(), MediaDetailActivity.class);
        // The full list and the tapped index are stored under separate shared-memory keys. The
        // list passed is the live one, including any earlier removals.
        activity.putExtraWithSharedMemKey(intent, "SMID:ArgMediaListSharedMemId", mMediaList);
        activity.putExtraWithSharedMemKey(intent,
                "SMID:ArgSelectedMediaPosition", position);
        startActivity(intent);
    }

    /**
     * Builds UI items from Media list
     *
     * @param mediaList
     * @return ui items
     */
    private List<RecyclableViewItem> getItems(List<Media> mediaList)
    {
        List<RecyclableViewItem> items = new ArrayList<>();
        for (Media media : mediaList)
        {
            ListMediaPreviewItem item = new ListMediaPreviewItem(media);
            // Every row reports removal back to this fragment, so a remove in any row ends up in
            // onRemove.
            item.setOnRemoveListener(this);
            items.add(item);
        }

        return items;
    }

    @Override
    public void onRemove(Media media)
    {
        // A null media or an empty list is ignored. List.remove matches by equals. If the item is
        // not found, nothing is removed, but the reload and callback below still run.
        if(media != null && !CollectionUtils.isEmpty(mMediaList))
        {
            mMediaList.remove(media);
            // The reload is started before the callback, and the callback receives the same list
            // object, already without the removed media.
            refreshLoader(true);
            if(mCallback != null)
            {
                mCallback.onMediaRemovedFromPreview(media, mMediaList);
            }
        }
    }

    @Override
    protected int getListOrientation()
    {
        return StaggeredGridLayoutManager.HORIZONTAL;
    }

    @Override
    protected String getEmptyText()
    {
        return getResources().getString(R.string.no_media_available);
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter()
    {
        return new ItemizedRecyclableAdapter(getActivity());
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one. Returning this allows
     * chaining after construction.
     */
    public MediaPreviewFragment registerCallback(Callbacks callback)
    {
        this.mCallback = callback;
        return this;
    }

    public interface Callbacks
    {
        /**
         * Called from onRemove after the media is taken out, with the shrunken list.
         */
        public void onMediaRemovedFromPreview(Media removedMedia, List<Media> remainingMedia);
        public void onMediaMetadataUpdatedInPreview(Media media);
    }
}
