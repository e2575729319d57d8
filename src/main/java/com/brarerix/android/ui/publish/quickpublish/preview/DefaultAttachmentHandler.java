/*
 * Hosts the attachment preview as a support-library fragment placed in a container view of the
 * activity. It uses LinkPreviewFragment for links and MediaPreviewFragment for photos, videos,
 * albums and carousels. addPreview reuses the current fragment when its class fits the type;
 * otherwise it creates one and hands the data over through the activity's shared memory. The
 * fragment is placed in the container under a tag built from the class name and the channel type.
 * The fragments call back through the link and media callback interfaces, and this handler turns
 * those calls into removals or updates reported to the editor.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class DefaultAttachmentHandler extends AttachmentHandler
        implements LinkPreviewFragment.Callback, MediaPreviewFragment.Callbacks {
    /**
     * Holds at most one preview fragment, of either class. It may be null or stale, which is why
     * the no-argument remove and onAttachFragments look the fragment up again by tag.
     */
    private Fragment mPreviewFragment;
    private BaseActivity mActivity;
    private int mPreviewContainerId;

    public DefaultAttachmentHandler(final BaseActivity activty,
                                    final Callbacks callbacks,
                                    final ChannelType channelType,
                                    final int previewContainerId) {
        super(callbacks, channelType);
        mActivity = activty;
        mPreviewContainerId = previewContainerId;
    }

    @Override
    protected void addPreview(final Attachment attachment) {
        final Attachment.Type attachmentType = attachment.getType();
        switch (attachmentType) {
            case LINK: {
                createPreviewFragmentsIfNecessary(attachmentType, attachment);
                // Only a fragment that is already added receives updateMedia. A new one gets its
                // data from its arguments, since commitAllowingStateLoss only schedules the
                // replace transaction.
                if (mPreviewFragment.isAdded()) {
                    ((LinkPreviewFragment) mPreviewFragment).updateMedia(attachment);
                }
            }
            break;
            case PHOTO:
            case VIDEO:
            case ALBUM:
            case CAROUSEL: {
                final List<Media> mediaList = attachment.getMediaList();
                createPreviewFragmentsIfNecessary(attachmentType, mediaList);
                if (mPreviewFragment.isAdded()) {
                    ((MediaPreviewFragment) mPreviewFragment).updateMedia(mediaList);
                }
            }
            break;
        }
    }

    @Override
    protected void removePreviewFragment(final Attachment.Type attachmentType) {
        // Removes the fragment only when its class fits the type, so removing LINK leaves a media
        // preview in place.
        final boolean available = isPreviewFragmentAvailable(attachmentType);
        if (available) {
            // Any exception from the remove transaction is swallowed, and the reference is cleared
            // either way.
            try {
                FragmentManager fm = mActivity.getSupportFragmentManager();
                fm.beginTransaction().remove(mPreviewFragment).commit();
            } catch (Exception e) {
            }
            mPreviewFragment = null;
        }
    }

    @Override
    public void removePreviewFragment() {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        // Found by tag instead of trusting the field, so a fragment restored by the
        // FragmentManager is removed too.
        mPreviewFragment = fm.findFragmentByTag(getPreviewFragmentTag());
        if (mPreviewFragment != null) {
            fm.beginTransaction().remove(mPreviewFragment).commit();
        }
    }

    //*  MediaPreviewCallbacks  *//
    @Override
    public void onMediaMetadataUpdatedInPreview(final Media media) {
        notifyEditorOnAttachmentUpdated(false);
    }

    @Override
    public void onMediaRemovedFromPreview(final Media media, final List<Media> mediaList) {
        if (CollectionUtils.isEmpty(mediaList)) {
            // PHOTO stands for every media type here: isPreviewFragmentAvailable matches any
            // MediaPreviewFragment for it, so an emptied video or album preview is removed as
            // well.
            removeAttachment(Attachment.Type.PHOTO);
        } else {
            // True tells the editor that the media count changed, unlike the metadata update
            // above.
            notifyEditorOnAttachmentUpdated(true);
        }
    }

    //*  Link Preview Callbacks  *//
    @Override
    public void onLinkDetailFetchingFailed() {
        // The fragment is removed before the failure is reported, so no link preview is left while
        // the editor handles it.
        removePreviewFragment(Attachment.Type.LINK);
        notifyEditorOnAttachmentFailed(Attachment.Type.LINK);
    }

    @Override
    public void onLinkPreviewUpdated() {
        notifyEditorOnAttachmentUpdated(false);
    }

    @Override
    public void onLinkPreviewDiscarded() {
        removeAttachment(Attachment.Type.LINK);
    }

    @Override
    public void onDetachFragments() {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        if (mPreviewFragment != null) {
            ft.detach(mPreviewFragment);
        }
        // Allowing state loss lets this run after the activity has saved its state. When there is
        // no fragment, an empty transaction is still committed.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttachFragments() {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        mPreviewFragment = fm.findFragmentByTag(getPreviewFragmentTag());
        if (mPreviewFragment != null) {
            // An attached fragment is first detached and then reattached in a separate
            // transaction, which makes the FragmentManager rebuild its view.
            if (!mPreviewFragment.isDetached()) {
                fm.beginTransaction().detach(mPreviewFragment).commit();
            }
            fm.beginTransaction().attach(mPreviewFragment).commit();
        }
    }

    private void createPreviewFragmentsIfNecessary(final Attachment.Type attachmentType, final Object data) {
        final boolean available = isPreviewFragmentAvailable(attachmentType);
        if (!available) {
            createPreviewFragment(attachmentType, data);
        }
        // The replace runs on every call, even for a reused fragment, and applies the tag that the
        // lookups by tag rely on.
        if (mPreviewFragment != null) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            fm.beginTransaction().replace(mPreviewContainerId, mPreviewFragment, getPreviewFragmentTag()).commitAllowingStateLoss();
        }
    }

    private void createPreviewFragment(final Attachment.Type attachmentType, final Object data) {
        final Bundle args = new Bundle();
        switch (attachmentType) {
            case LINK: {
                mPreviewFragment = new LinkPreviewFragment().registerCallback(this);
                // The fragment receives only the int handle returned by the activity's shared
                // memory, not the object itself. For LINK that object is the whole Attachment; for
                // the media types it is the media list.
                args.putInt("ArgAttachment", retainValueInSharedMemory(data));
                mPreviewFragment.setArguments(args);
            }
            break;
            case PHOTO:
            case VIDEO:
            case ALBUM:
            case CAROUSEL: {
                mPreviewFragment = new MediaPreviewFragment().registerCallback(this);
                args.putInt("SMID:argPublishingData:ArgMediaListz", retainValueInSharedMemory(data));
                mPreviewFragment.setArguments(args);
            }
            break;
        }
    }

    private boolean isPreviewFragmentAvailable(final Attachment.Type attachmentType) {
        // A null fragment, a null type, or any type outside these cases reports false.
        if (mPreviewFragment != null && attachmentType != null) {
            switch (attachmentType) {
                case LINK: {
                    if (mPreviewFragment instanceof LinkPreviewFragment) {
                        return true;
                    }
                }
                break;
                case PHOTO:
                case VIDEO:
                case ALBUM:
                case CAROUSEL: {
                    if (mPreviewFragment instanceof MediaPreviewFragment) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    private void removeAttachment(final Attachment.Type attachmentType) {
        removePreviewFragment(attachmentType);
        notifyEditorOnAttachmentRemoved();
    }

    private String getPreviewFragmentTag() {
        // Combines the runtime class name with the channel type's string form, so handlers for
        // different channel types in one activity keep separate tags.
        return getClass().getName() + ":" + mChannelType + "PreviewFragment";
    }

    private int retainValueInSharedMemory(final Object object) {
        return mActivity.getSharedMemory().setObject(object);
    }
}
