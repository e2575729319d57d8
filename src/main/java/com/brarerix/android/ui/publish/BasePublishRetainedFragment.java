package com.brarerix.android.ui.publish;

import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;

/**
 * Retained fragment that keeps the publishing data of a publishing screen part across
 * configuration changes.
 */
public class BasePublishRetainedFragment extends BaseNonUiFragment {

    /**
     * Null until set; kept with this fragment, not with the screen part that created it.
     */
    private PublishingData mPublishingData;

    public BasePublishRetainedFragment() {
    }

    public PublishingData getPublishingData() {
        return mPublishingData;
    }

    public void setPublishingData(PublishingData publishingData) {
        mPublishingData = publishingData;
    }
}
