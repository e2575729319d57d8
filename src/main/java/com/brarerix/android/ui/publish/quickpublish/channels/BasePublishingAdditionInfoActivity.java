/*
 * Base activity for publishing additional-info screens whose only behavior is to report the shared
 * screen tag from ScreenInfoHelper for analytics.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.ui.analytics.screeninfo.ScreenInfoHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public abstract class BasePublishingAdditionInfoActivity extends SinglePaneActivity {

    @Override
    protected Tag getScreenTag() {
        return ScreenInfoHelper.getScreenInfoForPublishingAdditionalInfoScreen();
    }
}
