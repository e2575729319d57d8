/*
 * Callback with a single no-argument method, onAdd.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

public interface AddGridItemListener {
    void onAdd();
}
