/*
 * Builds the profile workflow properties screen by keeping the case and audience profile in a
 * retained fragment. It passes them to a new ProfileWorkflowPropertiesFragment through
 * shared-memory handles. The retained fragment is filled from the intent's shared-memory objects
 * only when it is first created, so a recreated activity reuses the values already held.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.casemanagment.UniversalCaseDetailActivity;
import com.brarerix.android.ui.casemanagment.UniversalCaseRetainedFragment;
import com.brarerix.android.ui.common.activity.AbsWorkflowPropertiesActivity;
import com.brarerix.android.ui.common.fragment.AbsProfileWorkflowPropertiesFragment;
import com.brarerix.truffle.bean.Tag;

public class WorkflowPropertiesActivity extends AbsWorkflowPropertiesActivity {
    public static final String UniversalCaseSharedMemId = "SMID:argUniversalCase:Profile:WorkflowProperties:Activity";
    public static final String AudienceProfileSharedMemId = "SMID:argAudienceProfile:Profile:WorkflowProperties:Activity";

    /**
     * Holds the case and audience profile across activity recreation; it is looked up or created
     * in getWorkflowFragment.
     */
    private UniversalCaseRetainedFragment<UniversalCaseWithProfile> mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected AbsProfileWorkflowPropertiesFragment getWorkflowFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment =
                (UniversalCaseRetainedFragment<UniversalCaseWithProfile>) fm
                        .findFragmentByTag(getRetainedFragmentTag());

        if (mRetainedFragment == null) {
            mRetainedFragment = new UniversalCaseDetailActivity.RetainedFragment();
            // The values are set on the instance directly after commit(), so they are in place at
            // once even though the add transaction runs later.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag())
                    .commit();

            final UniversalCaseWithProfile inboundMessage =
                    (UniversalCaseWithProfile) getSharedMemObjectFromIntent(UniversalCaseSharedMemId);
            mRetainedFragment.setData(inboundMessage);

            final AudienceProfile audienceProfile =
                    (AudienceProfile) getSharedMemObjectFromIntent(AudienceProfileSharedMemId);
            mRetainedFragment.setAudienceProfile(audienceProfile);
        }

        final AbsProfileWorkflowPropertiesFragment<UniversalCaseWithProfile> fragment =
                new ProfileWorkflowPropertiesFragment();
        // The new fragment receives one int handle per value from getSharedMemory().setObject,
        // under keys specific to the properties fragment.
        final Bundle args = new Bundle();
        args.putInt("SMID:argInboundMessage:Profile:Workflow:PropertiesFragment",
                getSharedMemory().setObject(mRetainedFragment.getUniversalCase()));
        args.putInt("SMID:argAudienceProfile:Profile:Workflow:PropertiesFragment",
                getSharedMemory().setObject(mRetainedFragment.getAudienceProfile()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getRetainedFragmentTag() {
        // Prefixed with the class name so each activity class finds its own retained fragment.
        return getClass().getName() + ":InboundMessageRetainedFragmentTag";
    }
}
