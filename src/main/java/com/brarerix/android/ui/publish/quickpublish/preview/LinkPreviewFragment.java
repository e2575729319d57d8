/*
 * Shows a preview of the first media item of a link Attachment in a frame and tells a registered
 * Callback about updates, failed fetches and the discard button. When that media has no title and
 * its URL is not the one last fetched, updateMedia asks LinkService for the link's details, which
 * a successful response writes into the attachment before the preview is drawn. mFetchedUrl
 * records the URL requested so the same link is not requested twice; a failure clears it so a
 * later updateMedia can retry.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.api.services.LinkService;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.LinkDetails;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.util.AssetUtils;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

/**
 * Shows the preview of a link attachment. The link's title, description and image are fetched
 * from the server (POST /link/objectify) and written into the attachment itself.
 */
public class LinkPreviewFragment extends BaseUIFragment {

    public static final String ArgAttachment = "ArgAttachment";

    /**
     * Set through registerCallback rather than getCallback; every notification is skipped while it
     * is null.
     */
    private Callback mCallback;
    private Attachment mAttachment;
    private FrameLayout mPreviewFrame;
    /**
     * URL of the last detail request; cleared when a request fails.
     */
    private String mFetchedUrl;

    public LinkPreviewFragment registerCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_link_preview, container, false);
        mPreviewFrame = (FrameLayout) rootView.findViewById(R.id.link_preview_frame);
        rootView.findViewById(R.id.link_preview_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onLinkPreviewDiscarded();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgAttachment)) {
            updateMedia((Attachment) getReatinedValue(ArgAttachment));
        }
    }

    /**
     * Shows the given link attachment, fetching its details when its URL has not been fetched yet.
     */
    public void updateMedia(Attachment attachment) {
        mAttachment = attachment;
        Media media = getLinkMedia();
        // An attachment with no media, or no attachment at all, leaves the current preview as it
        // is.
        if (media == null) {
            return;
        }
        String url = media.getSource();
        // Details are fetched only when the title is empty and this URL was not already requested;
        // calling again with the same untitled link while its request is running draws the preview
        // with what the media already holds.
        if (TextUtils.isEmpty(media.getTitle()) && !url.equals(mFetchedUrl)) {
            fetchLinkDetails(url);
        } else {
            showPreview();
        }
    }

    private Media getLinkMedia() {
        return mAttachment == null || CollectionUtils.isEmpty(mAttachment.getMediaList()) ? null : mAttachment.getMediaList().get(0);
    }

    private void fetchLinkDetails(final String url) {
        mFetchedUrl = url;
        // The attachment is captured so the response can tell whether it still belongs to the
        // current one.
        final Attachment attachment = mAttachment;
        new LinkService().getLinkPreviewInfo(url, new SuccessListener<LinkDetails>() {
            @Override
            public void onResponse(LinkDetails linkDetails) {
                Media media = getLinkMedia();
                // A response is ignored if the attachment was replaced or its link changed while
                // the request ran, so stale details never overwrite newer media.
                if (attachment != mAttachment || media == null || !url.equals(media.getSource())) {
                    return;
                }
                // A successful response with no details is treated like an error, clearing
                // mFetchedUrl and notifying the callback.
                if (linkDetails == null) {
                    onFetchingFailed();
                    return;
                }
                // The details are written into the attachment itself, so the host sees the title,
                // description and image without copying them.
                AssetUtils.initializeAttachmentWithLinkDetail(linkDetails, mAttachment);
                showPreview();
                if (mCallback != null) {
                    mCallback.onLinkPreviewUpdated();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError error) {
                onFetchingFailed();
            }
        });
    }

    private void onFetchingFailed() {
        // Clearing the URL lets the next updateMedia with the same link request it again.
        mFetchedUrl = null;
        if (mCallback != null) {
            mCallback.onLinkDetailFetchingFailed();
        }
    }

    private void showPreview() {
        Media media = getLinkMedia();
        // Skipped when the view is not created, the fragment is not attached, or there is no link
        // media, such as when updateMedia runs before onCreateView.
        if (mPreviewFrame == null || getActivity() == null || media == null) {
            return;
        }
        LinkPreviewView linkPreviewView = new LinkPreviewView(getActivity());
        linkPreviewView.setLinkDetail(new LinkPreviewView.LinkDetail(media.getSource(), media.getTitle(),
                media.getDescription(), media.getPreviewImageUrl(), media.getSource()));
        // Old previews are removed first so the frame shows one preview at a time.
        mPreviewFrame.removeAllViews();
        mPreviewFrame.addView(linkPreviewView);
    }

    public interface Callback {
        /**
         * Called from the error listener and when a successful response carries no details.
         */
        void onLinkDetailFetchingFailed();

        void onLinkPreviewUpdated();

        void onLinkPreviewDiscarded();
    }
}
