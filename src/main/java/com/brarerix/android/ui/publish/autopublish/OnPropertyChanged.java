package com.brarerix.android.ui.publish.autopublish;

import com.brarerix.android.api.dto.MessageDTO;

/**
 * Notified when publishing properties change, so that the rule engine preview can be fetched.
 */
public interface OnPropertyChanged {

    /**
     * Called when a publishing property has changed.
     *
     * @param messageDTO populated with current properties for fetching preview of rule engine
     */
    void onPublishPropertyChanged(MessageDTO messageDTO);
}
