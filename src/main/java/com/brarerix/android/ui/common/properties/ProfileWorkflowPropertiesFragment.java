/*
 * Profile variant of the workflow properties screen: it uses its own retained-fragment tag and
 * edits the sender profile of the message supplied as data, or nothing when no message is set.
 */
package com.brarerix.android.ui.common.properties;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.ui.common.fragment.AbsProfileWorkflowPropertiesFragment;

public class ProfileWorkflowPropertiesFragment extends AbsProfileWorkflowPropertiesFragment<InboundMessage> {

    @Override
    protected String getRetainedFragmentTag() {
        return "profileWorkflowPropertySelectionRetainedFragment";
    }

    @Override
    protected InboundProfile getInboundProfile() {
        InboundMessage inboundMessage = getData();
        return inboundMessage == null ? null : inboundMessage.getSenderProfile();
    }
}
