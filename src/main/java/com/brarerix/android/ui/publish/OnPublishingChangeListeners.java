package com.brarerix.android.ui.publish;

import com.brarerix.android.ui.publish.listeners.OnPublishingAccountsChangeListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingActionListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingMediaListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;

/**
 * All callbacks for publishing UI
 *
 */
public interface OnPublishingChangeListeners extends OnPublishingAccountsChangeListener, OnPublishingActionListener, OnPublishingMediaListener, OnPublishingWorkflowItemChangeListener {
	
	
}
