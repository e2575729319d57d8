package com.brarerix.android.ui.publish.listeners;

import com.brarerix.android.beans.enums.PublishingWorkflowProperty;

/**
 * Callback interface for workflow item selection changed on publishing
 */
public interface OnPublishingWorkflowItemChangeListener {

  /**
   * notify when change in selection of {@link PublishingWorkflowProperty} properties
   */
  void onWorkflowItemChanged(PublishingWorkflowProperty property);

  /**
   * notify when change in selection scheduling date item
   */
  void onScheduledDateChanged(Long date);
}
