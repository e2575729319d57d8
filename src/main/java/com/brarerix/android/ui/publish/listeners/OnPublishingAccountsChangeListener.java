package com.brarerix.android.ui.publish.listeners;

/**
 * Callback interface for notifying publishing accounts change during editing
 * publishing post
 */
public interface OnPublishingAccountsChangeListener {

  /**
   * Called when the selected publishing accounts change while a post is being edited.
   */
  void onPublishingAccountsChange();
}
