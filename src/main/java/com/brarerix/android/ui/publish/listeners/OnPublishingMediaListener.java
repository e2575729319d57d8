package com.brarerix.android.ui.publish.listeners;

import android.content.Intent;

/**
 * The listener for invoking media selection dialog fragment result callbacks
 */
public interface OnPublishingMediaListener {

    /**
     * should be invoked with selected media or error details
     */
    void onMediaUpdated(int resultcode, Intent data);
}
