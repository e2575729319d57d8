package com.brarerix.android.ui.publish.quickpublish;

import com.brarerix.android.ui.publish.BasePublishFragment;

/**
 * Marker subclass of BasePublishFragment that adds no behaviour.
 */
public class AbstractPublishFragment extends BasePublishFragment
{
}
