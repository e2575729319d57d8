package com.brarerix.android.ui.publish.quickpublish;

import com.brarerix.android.ui.publish.AbstractBasePublishFragment;

/**
 * Marker subclass of AbstractBasePublishFragment that adds no behaviour.
 */
public class AbstractPublishFragment extends AbstractBasePublishFragment
{
}
