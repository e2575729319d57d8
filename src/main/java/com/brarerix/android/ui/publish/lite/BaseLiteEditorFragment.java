/*
 * Shared base for lite channel editors. It reads and writes the per-channel metadata held in
 * PublishingData, keyed by getEditorChannelType. onStart runs a fixed sequence: subclass view
 * setup, filling the views with data, building the message action buttons, and then creating the
 * attachment handler and drawing the current attachment. Attachment callbacks clear or rebuild the
 * action buttons. Text typed into a registered message field is copied into the metadata, and the
 * host is told after a delay. A RetainedFragment carries the inbound message between instances.
 */
package com.brarerix.android.ui.publish.lite;

import android.widget.EditText;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.PublishingChannelConfig;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.preview.DefaultAttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base fragment class containing common functionality for publishing lite editor
 * fragments.
 */
public abstract class BaseLiteEditorFragment extends AbstractBaseChannelEditorFragment implements
    AttachmentHandler.Callbacks {

  /**
   * Key used to look up a retained inbound message in configureRetainedFragment.
   */
  public static final String ArgInboundMessage =
      "SMID:argInboundMessage:BaseLiteEditor:Fragment";

  /**
   * Key returned by getArgKeyForPublishingData for the publishing data.
   */
  public static final String ArgPublishingData =
      "SMID:argPublishingData:BaseLiteEditor:Fragment";

  /**
   * Cache for the typed retained fragment, filled on the first getRetainedFragment call.
   */
  private RetainedFragment mRetainedFragment;

  /**
   * Null until onStart creates it, so every use below checks it first.
   */
  private AttachmentHandler mAttachmentHandler;

  /**
   * A field initializer, so getEditorChannelType is called during construction. The same channel
   * name always gives the same id. The value is the absolute hash code of the enum constant's
   * name.
   */
  public int mPreviewContainerId = Math.abs(getEditorChannelType().name().hashCode());

  @Override
  protected void configureRetainedFragment() {
    // The inbound message is copied into the retained fragment only when a value was retained
    // under its key.
    if (hasRetainedValueForKey(ArgInboundMessage)) {
      InboundMessage inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
      getRetainedFragment().setInboundMessage(inboundMessage);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The order matters: subclasses look up views in configureChannelEditor, and
    // initializeViewWithData then uses them. The attachment handler is created after actions are
    // built, and the preview is drawn from the metadata's attachment.
    configureChannelEditor();
    initializeViewWithData();
    configureMessageActions();
    mAttachmentHandler = createAttachmentHandler();
    updateAttachmentPreview();
  }

  @Override
  protected void attachFragments() {
    super.attachFragments();
    // Attach and detach can happen before onStart has created the handler.
    if(mAttachmentHandler != null) {
      mAttachmentHandler.onAttachFragments();
    }
  }

  @Override
  protected void detachFragments() {
    super.detachFragments();
    if(mAttachmentHandler != null) {
      mAttachmentHandler.onDetachFragments();
    }
  }

  /**
   * Hook for subclasses to find and set up their views; empty by default.
   */
  protected void configureChannelEditor() {
  }

  /**
   * Hook for subclasses to fill views from the publishing data; empty by default.
   */
  protected void initializeViewWithData() {
  }

  private void configureMessageActions() {

    PublishingData data = getPublishingData();
    // The action set depends on the channel type and the current data, including its attachment,
    // so this is recomputed after attachment changes.
    EnumSet<PublishingActionType> actions =
        PublishingHelper.getPublishingEditorActions(getEditorChannelType(), data, true);

    // When the set is empty, updateMessageActions is not called at all and any earlier button
    // states stay as they were.
    if (!CollectionUtils.isEmpty(actions)) {
      // A LinkedHashMap keeps the EnumSet iteration order, which is enum declaration order, and
      // every listed action starts enabled.
      Map<PublishingActionType, ActionButtonState> actionVsStateMap = new LinkedHashMap<>();
      for (PublishingActionType action : actions) {
        actionVsStateMap.put(action, ActionButtonState.ACTION_BUTTON_ENABLED);
      }
      updateMessageActions(actionVsStateMap);
    }
  }

  public final void updateAttachmentPreview() {
    if(mAttachmentHandler != null) {
      BasePublishingChannelMetadata metadata = getChannelMetadata();
      if(metadata != null) {
        Attachment attachment = metadata.getAttachment();
        // The handler receives the metadata's current attachment, which may be null, with null as
        // the second argument.
        mAttachmentHandler.handleAttachment(attachment, null);
      }
    }
  }

  protected void updateImagePreview(Attachment attachment) {
    if(mAttachmentHandler != null) {
      mAttachmentHandler.handleAttachment(attachment, null);
    }
  }

  @Override
  public void onPublishingAccountsChange() {
  }

  @Override
  public void onMediaAttachmentAdded(Media media) {
    BasePublishingChannelMetadata channelMetadata = getChannelMetadata();
    // Assumes channel metadata exists. A new Attachment is created only when there is none, so
    // added media accumulate in one attachment.
    Attachment attachment = channelMetadata.getAttachment();

    if (attachment == null) {
      attachment = new Attachment();
    }
    attachment.addMedia(media);
    channelMetadata.setAttachment(attachment);

    updateImagePreview(attachment);
  }

  protected final PublishingChannelConfig getChannelConfig() {
    ChannelType channel = getEditorChannelType();
    return PublishingHelper.getChannelConfigForQuickPublish(channel);
  }

  /**
   * Registers {@link com.brarerix.android.view.CounterEditText} as the message field: sets its
   * text and max character count and keeps the channel message in sync with its text.
   */
  public final void registerAsMessageField(CounterEditText counterEditText) {
    BasePublishingChannelMetadata channelMetadata = getChannelMetadata();

    if (channelMetadata != null) {
      String message = channelMetadata.getMessage();
      counterEditText.forceSetText(message);

      int maxChars = getMaxCharacterCount();
      counterEditText.setMaxCharacterCount(maxChars);
      counterEditText.addTextChangeListener(new CounterEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(CounterEditText editText, String text) {
          BasePublishingChannelMetadata channelMetadata = getChannelMetadata();
          // The metadata is updated immediately on every change; only the host notification is
          // delayed.
          channelMetadata.setMessage(text);

          // Notify the description change with delay
          Object callback = getCallback(Callbacks.class);
          if (callback != null) {
            // Each text change schedules its own Updater on a new single-thread scheduler, 3
            // seconds later. shutdown still lets that delayed task run, because by default a
            // ScheduledThreadPoolExecutor runs delayed tasks after shutdown. The Updater reads the
            // editor when it runs, so three quick edits produce three calls that all carry the
            // latest text.
            Runnable updater = new Updater(editText, (Callbacks) callback);
            ScheduledExecutorService execService = Executors.newScheduledThreadPool(1);
            execService.schedule(updater, 3, TimeUnit.SECONDS);
            execService.shutdown();
          }
        }
      });
    }
  }

  protected final BasePublishingChannelMetadata getChannelMetadata() {
    PublishingData data = getPublishingData();
    // Null when there is no publishing data; callers that dereference the result assume data is
    // present.
    return data == null ? null : data.getChannelMetadata(getEditorChannelType());
  }

  protected AttachmentHandler createAttachmentHandler() {
    // Subclasses may override this. The default passes this fragment as the callbacks and uses the
    // channel-derived container id.
    return new DefaultAttachmentHandler((BaseActivity) getActivity(), this, getEditorChannelType(), mPreviewContainerId);
  }

  public final void setAttachmentHandler(AttachmentHandler attachmentHandler) {
    mAttachmentHandler = attachmentHandler;
  }

  @Override
  public void beforeRenderingAttachmentPreview() {
    configureMessageActions();
  }

  @Override
  public void onAttachmentPreviewUpdated(AttachmentHandler attachmentHandler, boolean refreshNeeded) {

  }

  @Override
  public void onAddingAttachmentPreviewFailed(Attachment.Type attachmentType) {
    // The attachment is emptied before the actions are rebuilt, so the buttons reflect the state
    // without media.
    clearAttachment();
    configureMessageActions();
  }

  @Override
  public void onAttachmentPreviewRemoved() {
    clearAttachment();
    configureMessageActions();
  }

  protected boolean isMediaPreviewEnabled(Attachment.Type attachmentType) {
    ChannelType channelType = getEditorChannelType();
    // The middle argument is passed as null.
    return PublishingHelper.isMediaPreviewEnabled(channelType, null, attachmentType);
  }

  protected void removePreviewFragment() {
    if(mAttachmentHandler != null) {
      mAttachmentHandler.removePreviewFragment();
    }
  }

  private void clearAttachment() {
    Attachment attachment = getChannelMetadata().getAttachment();
    attachment.clearAttachment();
  }

  protected final boolean hasPhoto() {
    return PublishingHelper.hasValidMedia(getChannelMetadata(), Attachment.Type.PHOTO);
  }

  protected final boolean hasLink() {
    return PublishingHelper.hasValidMedia(getChannelMetadata(), Attachment.Type.LINK);
  }

  protected InboundMessage getInboundMessage() {
    // Reads from the typed retained fragment that configureRetainedFragment filled.
    return getRetainedFragment().getInboundMessage();
  }

  public interface Callbacks extends AbstractBaseChannelEditorFragment.Callbacks {

    /**
     * Called some time after the message text changes
     *
     * @param message the text in message editor
     */
    public void onDescriptionChanged(String message);

    /**
     * Used by fragment to notify clicks of add account to host activity
     */
    public void onAddAccountButtonClicked(BaseLiteEditorFragment callingFragment);
  }

  @Override
  protected RetainedFragment createRetainedFragment() {
    return new RetainedFragment();
  }

  public static class RetainedFragment extends BaseEditorRetainedFragment {

    private InboundMessage mInboundMessage;

    public InboundMessage getInboundMessage() {
      return mInboundMessage;
    }

    public void setInboundMessage(InboundMessage inboundMessage) {
      this.mInboundMessage = inboundMessage;
    }
  }

  @Override
  public String getArgKeyForPublishingData() {
    return ArgPublishingData;
  }

  @Override
  protected void onTargetingAssetAdded(List<AudienceTarget> targets) {
    // TODO handle this callback
  }

  @Override
  protected void onGatingAssetAdded(List<AudienceTarget> targets) {
    // TODO handle this callback
  }

  @Override
  protected void onTemplateAdded(TextAsset template) {
    // The template text replaces the message in the metadata only; the editor text is not changed
    // here.
    if (template != null) {
      BasePublishingChannelMetadata channelMetadata = getChannelMetadata();
      if (channelMetadata != null) {
        String message = template.getText();
        channelMetadata.setMessage(message);
      }
    }
  }

  @Override
  protected List<Class> addCallbackClasses() {
    List<Class> classes = super.addCallbackClasses();
    classes.add(Callbacks.class);
    return classes;
  }

  @Override
  protected RetainedFragment getRetainedFragment() {
    // The base fragment's retained fragment is cast to this type once and then reused.
    if(mRetainedFragment == null) {
      mRetainedFragment = (RetainedFragment) super.getRetainedFragment();
    }
    return mRetainedFragment;
  }

  /**
   * Holds the editor, not the text, so run reports whatever the editor contains at that moment; it
   * runs on the scheduler's thread.
   */
  private static class Updater implements Runnable {

    private EditText mEditText;
    private Callbacks mCallback;

    private Updater(EditText editText, Callbacks callback) {
      mEditText = editText;
      mCallback = callback;
    }

    @Override
    public void run() {
      String message = mEditText.getText().toString();
      mCallback.onDescriptionChanged(message);
    }
  }
}
