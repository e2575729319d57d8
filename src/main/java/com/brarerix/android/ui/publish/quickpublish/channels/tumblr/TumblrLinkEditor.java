/*
 * Edits a Tumblr link post: it inflates URL, title and description fields and makes sure the
 * entry's attachment has a LINK media at the head of its media list. It then binds each field to
 * that media. Fields are prefilled from the media once, then text listeners copy each edit back,
 * mark the metadata dirty and notify the fragment. getPostOptionContentView must run before
 * configureEditorDependingOnPostType, since the latter uses the fields it assigns.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TumblrLinkEditor extends AbstractTumblrPostOptionEditor {

    private CounterEditText mUrl;
    private CounterEditText mTitle;
    private CounterEditText mDescription;

    public TumblrLinkEditor(TumblrEditorFragment editorFragment, ViewGroup containerView, TumblrMetaData tumblrEntry) {
        super(editorFragment, containerView, tumblrEntry);
    }

    @Override
    protected View getPostOptionContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.publish_tumblr_link_editor, null);

        mUrl = (CounterEditText) view.findViewById(R.id.url);
        mTitle = (CounterEditText) view.findViewById(R.id.title);
        mDescription = (CounterEditText) view.findViewById(R.id.description);

        return view;
    }

    @Override
    protected void configureEditorDependingOnPostType(TumblrMetaData.TumblrPostType postType) {
        super.configureEditorDependingOnPostType(postType);
        // Runs after the superclass call, so link posts end up with a null attachment handler
        // whatever was set before.
        mEditorFragment.setAttachmentHandler(null);

        final TumblrMetaData tumblrMetaData = getTumblrMetaData();
        Attachment entry = tumblrMetaData.getAttachment();
        // A missing attachment is created and stored on the metadata, so the listeners below
        // always write into an attachment the metadata holds.
        if (entry == null) {
            entry = new Attachment();
            tumblrMetaData.setAttachment(entry);
        }

        entry.setType(Attachment.Type.LINK);
        List<Media> mediaList = entry.getMediaList();

        // Null or empty lists, and lists not headed by a LINK media, get a fresh single LINK media,
        // so get(0) below cannot fail.
        if (CollectionUtils.isEmpty(mediaList) || mediaList.get(0).getType() != Media.Type.LINK) {
            // The old list is dropped entirely: a list [PHOTO, LINK] becomes [new LINK], and the
            // photo entry is lost from this attachment.
            mediaList = new ArrayList<Media>();

            Media media = new Media();
            media.setType(Media.Type.LINK);
            mediaList.add(media);
            entry.setMediaList(mediaList);
        }

        // All three listeners capture this one object; a later setMediaList on the attachment
        // would not redirect them.
        final Media media = mediaList.get(0);

        // Fields are prefilled only when the first media is a link, which the block above ensures
        // before the listeners below write into it.
        if (media.getType() == Media.Type.LINK) {
            // Prefill happens before any listener is added, so these calls cannot mark the channel
            // dirty through the listeners below.
            mUrl.forceSetText(media.getSource());
            mTitle.forceSetText(media.getTitle());
            mDescription.forceSetText(media.getDescription());
        }

        // Each listener stores the text on the media, flags the metadata dirty, then calls
        // onChannelDirty on the fragment, in that order.
        mUrl.addTextChangeListener(new CounterEditText.TextChangeListener() {

            @Override
            public void afterTextChanged(CounterEditText editText, String newText) {

                media.setSource(newText);
                tumblrMetaData.setDirty(true);
                mEditorFragment.onChannelDirty();
            }
        });

        mTitle.addTextChangeListener(new CounterEditText.TextChangeListener() {

            @Override
            public void afterTextChanged(CounterEditText editText, String newText) {

                media.setTitle(newText);
                tumblrMetaData.setDirty(true);
                mEditorFragment.onChannelDirty();
            }
        });

        mDescription.addTextChangeListener(new CounterEditText.TextChangeListener() {

            @Override
            public void afterTextChanged(CounterEditText editText, String newText) {

                media.setDescription(newText);
                tumblrMetaData.setDirty(true);
                mEditorFragment.onChannelDirty();
            }
        });
    }

    @Override
    protected EditText getEditextWithFormattingBar() {

        // Only the description gets the formatting bar; URL and title do not.
        return mDescription;
    }

}
