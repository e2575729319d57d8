/*
 * Lets an editor read and set a channel's post type as a plain string name.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

public interface CompositeEditorMetadata {

    String getChannelPostType();

    void setChannelPostType(String channelPostType);

}
