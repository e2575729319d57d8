/*
 * Simple text editor for Facebook that keeps two flags in FacebookMetadata, native scheduling and
 * unpublished (dark) post, in step with user actions. Publishing-action results flip the matching
 * flag, and a schedule too close to now switches native scheduling off. Each change ends with
 * configureMessageActions so the actions shown reflect the new flags.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;
import com.brarerix.android.ui.publish.quickpublish.beans.FacebookMetadata;
import com.brarerix.truffle.util.DateUtils;

public class FacebookEditorFragment extends AbstractSimpleTextEditor {

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.FACEBOOK;
    }

    @Override
    public void onScheduledDateChanged(Long scheduledDate) {
        long currentTime = DateUtils.getCurrentTime();
        long timeFromNow = scheduledDate - currentTime;
        // Example: a schedule 300000 ahead of getCurrentTime gives timeFromNow 300000, which is at
        // most 600000, so native scheduling is cleared; past dates give negative values and are
        // cleared too, while 1200000 ahead leaves the flag unchanged.
        long tenMins = 600000;
        if(timeFromNow <= tenMins) {
            getFacebookMetadata().setScheduledNativelyOnFacebook(false);
        }
        configureMessageActions();
    }

    @Override
    public void onPublishingActionResult(PublishingActionType model, Object object) {
        // The base handling runs first; only the two Facebook actions then toggle their flag, and
        // any other action stops after super.
        super.onPublishingActionResult(model, object);
        switch (model) {
            case NativeScheduling:
                boolean nativeScheduling = getFacebookMetadata().isScheduledNativelyOnFacebook();
                getFacebookMetadata().setScheduledNativelyOnFacebook(!nativeScheduling);
                configureMessageActions();
                break;

            case UnpublishedPost:
                boolean tempStatus = getFacebookMetadata().isDarkPost();
                getFacebookMetadata().setDarkPost(!tempStatus);
                configureMessageActions();
                break;

            default:
                break;
        }
    }

    private FacebookMetadata getFacebookMetadata() {
        // The cast assumes the metadata for this fragment is always FacebookMetadata.
        return (FacebookMetadata) getChannelMetadata();
    }
}
