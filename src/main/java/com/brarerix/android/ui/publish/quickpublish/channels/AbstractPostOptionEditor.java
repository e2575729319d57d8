/*
 * Builds one post-type editor panel inside a container owned by an
 * AbstractPostOptionsEditorFragment. The constructor inflates a shared header-and-frame layout,
 * adds it to the container, wires the close button and places the subclass's getContentView result
 * in the frame. Subclasses supply the content and setupEditor, and use the header setters to label
 * the panel. The activity, publishing data, channel type, title and message field registration and
 * discard handling are all passed through to the owning fragment, so the editor keeps only that
 * fragment, the container and its header views.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.BaseActivity;

public abstract class AbstractPostOptionEditor {
    protected final AbstractPostOptionsEditorFragment mEditorFragment;
    protected final ViewGroup mContainerView;

    private ImageButton mCloseButton;
    private ImageView mHeaderImage;
    private TextView mHeaderText;

    public AbstractPostOptionEditor(AbstractPostOptionsEditorFragment editorFragment, ViewGroup containerView) {
        mEditorFragment = editorFragment;
        mContainerView = containerView;
        // getActivity() goes through mEditorFragment, so the field must be assigned above this
        // line and the fragment must already be attached to an activity when an editor is
        // constructed.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and only then added to the container, so the panel becomes a
        // child of the container provided by the fragment.
        View rootView = layoutInflater.inflate(R.layout.publish_composite_child_editor, null);
        containerView.addView(rootView);
        mHeaderImage = (ImageView) rootView.findViewById(R.id.header_image);
        mHeaderText = (TextView) rootView.findViewById(R.id.header_text);
        mCloseButton = (ImageButton) rootView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditorDiscarded();
            }
        });
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.child_editor_frame);
        // getContentView is called from the base constructor, before a subclass's own field
        // initializers and constructor body run, so an override must not rely on fields the
        // subclass sets itself.
        frameLayout.addView(getContentView());
    }

    public abstract void setupEditor();

    protected abstract View getContentView();

    protected void updateHeaderImage(int imageResource) {
        mHeaderImage.setImageResource(imageResource);
    }

    protected void updateHeaderText(String headerText) {
        mHeaderText.setText(headerText);
    }

    /**
     * Discards this editor through the owning fragment, which removes it from the UI.
     */
    protected void onEditorDiscarded() {
        mEditorFragment.onEditorDiscarded();
    }

    protected BaseActivity getActivity() {
        return (BaseActivity) mEditorFragment.getActivity();
    }

    protected final void registerAsTitleField(CounterEditText titleField) {
        mEditorFragment.registerAsTitleField(titleField);
    }

    protected final void registerAsMessageField(CounterEditText messageField) {
        mEditorFragment.registerAsMessageField(messageField);
    }

    /**
     * Empty by default, so editors that do not override it ignore custom URLs.
     */
    public void onAppendCustomUrlToMessage(String url) {
    }

    protected final PublishingData getPublishingData() {
        return mEditorFragment.getPublishingData();
    }

    protected final ChannelType getEditorChannelType() {
        return mEditorFragment.getEditorChannelType();
    }
}
