package com.brarerix.android.ui.publish.listeners;

import com.brarerix.android.beans.enums.PublishingActionType;

/**
 * Callback interface for publishing action results.
 */
public interface OnPublishingActionListener {

  /**
   * Provides action result for the {@code type}.
   *
   * @param type          action result identifier
   * @param value         nullable action value for type
   */
  void onPublishingActionResult(PublishingActionType type, Object value);
}
