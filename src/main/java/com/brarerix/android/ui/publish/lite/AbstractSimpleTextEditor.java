/*
 * Single-text-field lite editor that subclasses specialise by channel. The layout is inflated in
 * onCreateView. The base fragment's onStart then calls configureChannelEditor, which looks up the
 * views, places the message editor and registers it as the channel's message field. Next it calls
 * initializeViewWithData, which fills the text and the remaining-character counter. The views are
 * therefore null until onStart has run.
 */
package com.brarerix.android.ui.publish.lite;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public abstract class AbstractSimpleTextEditor extends BaseLiteEditorFragment {

  protected View mRootView;
  protected TextView mActionFromTextView;
  protected TextView mSenderScreenNameTextView;
  protected CounterEditText mMessageEditor;
  protected TextView mErrTextView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    // The root is inflated with no parent, so the fragment itself owns the returned view.
    mRootView = inflater.inflate(R.layout.publish_lite_simple_text_editor, null);
    FrameLayout previewContainer =  (FrameLayout) mRootView.findViewById(R.id.preview_container);

    if (previewContainer != null) {
      // The preview container gets the channel-derived id, so the layout rule below and the
      // attachment handler both refer to this same id.
      previewContainer.setId(mPreviewContainerId);
    }
    return mRootView;
  }

  @Override
  protected void configureChannelEditor() {
    super.configureChannelEditor();

    mActionFromTextView = ViewUtils.getTextView(R.id.action_from_label, mRootView);
    mSenderScreenNameTextView = ViewUtils.getTextView(R.id.sender_name_label, mRootView);
    mErrTextView = ViewUtils.getTextView(R.id.err_info_textview, mRootView);
    mMessageEditor = (CounterEditText) mRootView.findViewById(R.id.simple_message_editor);

    // The editor fills the space between the error text above it and the attachment preview below
    // it, using the renamed container id.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.BELOW, R.id.err_info_textview);
    params.addRule(RelativeLayout.ABOVE, mPreviewContainerId);
    mMessageEditor.setLayoutParams(params);

    String messageEditorHint = ResourceUtils.stringFromResource(R.string.message_editor_hint_message);
    // The hint string is a format whose argument is the channel's display name.
    messageEditorHint = String.format(messageEditorHint, getEditorChannelType().getDisplayName());

    mMessageEditor.setHint(messageEditorHint);
    // Sets the editor's text and limit from the channel metadata and keeps that metadata updated
    // as the user types.
    registerAsMessageField(mMessageEditor);
    mMessageEditor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only notifies when the host provides the Callbacks interface added in
        // addCallbackClasses.
        if (getCallback(Callbacks.class) != null) {
          getCallback(Callbacks.class).onEditorActive();
        }
      }
    });
  }

  @Override
  protected void initializeViewWithData() {
    updateEditorViewWithData();
    int remainingCharacter = getRemainingCharacterLength();
    // Must run after configureChannelEditor, which assigns mMessageEditor.
    mMessageEditor.forceSetRemainingCharacter(remainingCharacter);
  }

  /**
   * Subclasses override this to fill labels; the default only copies the channel message into the
   * editor.
   */
  protected void updateEditorViewWithData() {
    PublishingData data = getPublishingData();
    if (data != null) {
      String message = getChannelMetadata().getMessage();
      if (mMessageEditor != null) {
        mMessageEditor.forceSetText(message);
      }
    }
  }

  @Override
  protected void onCharacterCountUpdated(final int remainingCharacters) {
    mMessageEditor.forceSetRemainingCharacter(remainingCharacters);
  }

  @Override
  protected void onAppendCustomUrlToMessage(final String customUrl) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mMessageEditor.length() > 0) {
          mMessageEditor.append(" ");
        }
        mMessageEditor.append(customUrl);
      }
    }, 100);

  }

  @Override
  protected List<Class> addCallbackClasses() {
    List<Class> classes = super.addCallbackClasses();
    // Adds Callbacks to the set from the base class so getCallback(Callbacks.class) can resolve
    // it.
    classes.add(Callbacks.class);
    return classes;
  }

  public interface Callbacks extends BaseLiteEditorFragment.Callbacks {
    void onEditorActive();
  }
}
