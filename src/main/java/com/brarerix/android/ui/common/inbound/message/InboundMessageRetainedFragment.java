/*
 * Keeps a list of inbound messages and an audience profile on a non-UI fragment. getInboundMessage
 * gives the first list entry, or null when the list is null or empty. setInboundMessage adds to
 * the list and creates it on first use, while setInboundMessages replaces the list reference.
 */
package com.brarerix.android.ui.common.inbound.message;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class InboundMessageRetainedFragment extends BaseNonUiFragment {

    private List<InboundMessage> mInboundMessages;
    private AudienceProfile mAudienceProfile;

    public InboundMessage getInboundMessage() {
        // Only the first entry is returned; later entries are reachable only through
        // getInboundMessages.
        return CollectionUtils.isEmpty(mInboundMessages) ? null : mInboundMessages.get(0);
    }

    public void setInboundMessage(InboundMessage inboundMessage) {
        if(mInboundMessages == null) {
            mInboundMessages = new ArrayList<>();
        }

        // Adds instead of replacing, so after two calls getInboundMessage still returns the first
        // message.
        mInboundMessages.add(inboundMessage);
    }

    public List<InboundMessage> getInboundMessages() {
        return mInboundMessages;
    }

    public void setInboundMessages(List<InboundMessage> inboundMessages) {
        this.mInboundMessages = inboundMessages;
    }

    public AudienceProfile getAudienceProfile() {
        return mAudienceProfile;
    }

    public void setAudienceProfile(AudienceProfile audienceProfile) {
        this.mAudienceProfile = audienceProfile;
    }
}
