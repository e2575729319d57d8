/*
 * Manages a channel editor that first offers a grid of post types and then swaps in the editor for
 * the chosen type. The base lifecycle calls getChannelEditorView to inflate the grid and
 * container, configureChannelEditorView to fill the grid from getElements, and
 * initializeEditorViewWithData to reopen the editor for a post type already stored for the
 * channel. A grid click moves to the editor state: the grid is hidden, the container cleared and
 * the subclass builds the editor. The editor's close button calls onEditorDiscarded, which shows
 * the grid again and either resets the metadata or only clears its post type. Publish-action and
 * field clicks are forwarded to the host's Callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.CompositeEditorMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public abstract class AbstractPostOptionsEditorFragment extends AbstractBaseEditorFragment implements
                                                                                          CenteredGridView.OnElementClickListener {

    /**
     * Both views are assigned in getChannelEditorView and are null before it runs; at any time
     * either the grid or the loaded editor in the container is meant to be showing.
     */
    protected CenteredGridView  mGridView;
    protected ViewGroup mContainerView;

    private FrameLayout mRootView;

    @Override
    protected final View getChannelEditorView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (FrameLayout) layoutInflater.inflate(R.layout.publish_post_options_editor_manager, null);
        mGridView = (CenteredGridView) mRootView.findViewById(R.id.centered_grid_view);
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.editor_container);
        return mRootView;
    }

    @Override
    protected final void configureChannelEditorView() {
        configureGridViewWithElements();
    }

    @Override
    protected final void initializeEditorViewWithData() {
        // The subclass hook runs before the stored post type is read, so it can prepare whatever
        // the reopened editor needs.
        beforeEditorViewInitialized();
        loadPostCategoryEditorIfNecessary();
    }

    protected void beforeEditorViewInitialized() {

    }

    @Override
    public final void onElementClicked(CenteredGridView.Element clickedElement) {
        // A null element is ignored, leaving the grid and the additional-info button as they were.
        if(clickedElement != null) {
            onElementSelected(clickedElement);
            // Refreshed after the editor is loaded, so the additional-info button reflects the
            // newly chosen post type.
            setupChannelAdditionalInfoButton();
        }
    }

    private void onElementSelected(CenteredGridView.Element element) {
        // The subclass maps the element to a post-type string; a null or empty result falls into
        // the show-grid branch below.
        String selectedPostType = getChannelPostType(element);
        loadPostCategoryEditorIfNecessary(selectedPostType);
    }

    private void loadPostCategoryEditorIfNecessary() {
        // The post type already recorded for the channel decides on load whether an editor is
        // reopened; with none the grid stays visible.
        String channelPostType = getChannelPostType();
        loadPostCategoryEditorIfNecessary(channelPostType);

    }

    private void loadPostCategoryEditorIfNecessary(String channelPostType) {
        // A null or empty post type means no selection: the grid is shown and the container is
        // left as it is.
        if(!TextUtils.isEmpty(channelPostType)) {
            // Hiding the grid and emptying the container first keeps only one editor on screen at
            // a time.
            mGridView.setVisibility(View.GONE);
            // load the editor
            mContainerView.removeAllViews();
            // The post type is written to the metadata before onPostTypeSelected builds the
            // editor, so the subclass and the preview and action refresh that follow can read the
            // chosen type from it.
            updateChannelPostType(channelPostType);
            updateChannelMetaDataWithCommonChannel();
            onPostTypeSelected(channelPostType);
            updateAttachmentPreview();
            configureMessageActions();
        } else {
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the editor panel's close button; it undoes the loaded state by clearing message
     * actions and the info button, hiding the keyboard and removing the preview.
     */
    public final void onEditorDiscarded() {
        // Show the elements
        mGridView.setVisibility(View.VISIBLE);
        mContainerView.removeAllViews();
        updateMessageActions(null);
        updateChannelAdditionalInfoButton(null, false);
        hideKeyboard();
        removePreviewFragment();
        // Dirty metadata is reset as a whole; clean metadata only loses its post type, so the next
        // load finds none and shows the grid.
        boolean isDirty = getChannelMetadata().isDirty();

        if(isDirty) {
            resetMetadataOnEditorDiscarded();
        } else {
            resetCategoryOnEditorDiscarded();
        }
    }

    private void resetMetadataOnEditorDiscarded() {
        getChannelMetadata().reset();
    }

    private void updateChannelPostType(String postType) {
        // Null is ignored, and only CompositeEditorMetadata stores a post type; other metadata
        // types are left untouched.
        if(postType != null) {
            BasePublishingChannelMetadata channelMetadata = getChannelMetadata();
            if(channelMetadata instanceof CompositeEditorMetadata) {
                ((CompositeEditorMetadata) channelMetadata).setChannelPostType(postType);
            }
        }
    }

    private void resetCategoryOnEditorDiscarded() {
        BasePublishingChannelMetadata channelMetadata = getChannelMetadata();
        if(channelMetadata instanceof CompositeEditorMetadata) {
            ((CompositeEditorMetadata) channelMetadata).setChannelPostType(null);
        }
    }

    private void configureGridViewWithElements() {
        List<CenteredGridView.Element> elementList = getElements();
        mGridView.setElements(elementList);
        // Registering this fragment routes grid taps to onElementClicked.
        mGridView.setOnElementClickListener(this);
    }

    protected abstract void onPostTypeSelected(String postType);
    protected abstract String getChannelPostType(CenteredGridView.Element element);
    protected abstract java.util.List<CenteredGridView.Element> getElements();

    public final void onPublishActionClicked(PublishingActionType publishingActionType) {
         // If the host does not provide Callbacks, the click is dropped.
         Callbacks callbacks = getCallback(Callbacks.class);
         if(callbacks != null) {
             callbacks.onPublishActionClicked(publishingActionType);
         }
    }

    public final void onEditorFieldClicked(EditorField editorField, Object extra) {
        Callbacks callbacks = getCallback(Callbacks.class);
        if(callbacks != null) {
            // The editor's channel type is added so the host can tell which channel the field
            // belongs to.
            callbacks.onEditorFieldClicked(getEditorChannelType(), editorField, extra);
        }
    }

    @Override
    public final void onChannelDirty() {
        super.onChannelDirty();
    }
}
