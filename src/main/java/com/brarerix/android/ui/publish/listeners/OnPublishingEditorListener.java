package com.brarerix.android.ui.publish.listeners;

import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Media;

/**
 * Callback interface for notifying publishing accounts change during editing
 * publishing post in publish screen
 */
public interface OnPublishingEditorListener {

  /**
   * Combines the account-change, media, action-result and request-refresh notifications for the
   * publish screen.
   */
  void onPublishingAccountsChange();

  void onMediaAdded(Media media);

  void onPublishingActionResult(PublishingActionType action, Object value);

  void onUpdatePublishingDataForComposingRequest();
}
