/*
 * Supplies the profile workflow properties screen with its own retained-fragment tag and with the
 * inbound profile embedded in the case data held by the base fragment.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.ui.common.fragment.AbsProfileWorkflowPropertiesFragment;

public class ProfileWorkflowPropertiesFragment extends AbsProfileWorkflowPropertiesFragment<UniversalCaseWithProfile> {

    @Override
    protected String getRetainedFragmentTag() {
        return "profileWorkflowPropertySelectionRetainedFragment";
    }

    @Override
    protected InboundProfile getInboundProfile() {
        // Reads the case-with-profile value held by the base class and hands back its embedded
        // profile.
        UniversalCaseWithProfile inboundMessage = getData();
        return inboundMessage.getProfile();
    }
}
