/*
 * Multi-channel publish fragment subclass that adds no behaviour of its own.
 */
package com.brarerix.android.ui.publish.quickpublish;

import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishFragment;

public class DraftPublishFragment extends MultiChannelPublishFragment
{
}
