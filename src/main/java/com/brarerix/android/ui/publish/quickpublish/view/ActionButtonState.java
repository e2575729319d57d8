package com.brarerix.android.ui.publish.quickpublish.view;

/**
 * Defines the state of an action button in the editor action bar
 */
public enum ActionButtonState {
    /**
     * Enabled but not selected; the button shows the inactive image and clicks reach the listener.
     */
    ACTION_BUTTON_ENABLED,
    ACTION_BUTTON_ENABLED_SELECTED,
    /**
     * Drawn at 0.3 alpha and never gets a click listener.
     */
    ACTION_BUTTON_DISABLED
}
