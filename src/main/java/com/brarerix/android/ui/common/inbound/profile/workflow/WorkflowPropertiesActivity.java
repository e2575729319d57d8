/*
 * Builds a ProfileWorkflowPropertiesFragment for an inbound message and its audience profile. On
 * first creation, both objects are read from the launching intent's shared memory into a new
 * retained fragment added under a tag built from the class name. On a restart, the retained
 * fragment found by that tag supplies them instead. Each call stores both objects in shared memory
 * again and passes the new ids to the fragment as arguments.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.common.activity.AbsWorkflowPropertiesActivity;
import com.brarerix.android.ui.common.fragment.AbsProfileWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.android.ui.common.properties.ProfileWorkflowPropertiesFragment;
import com.brarerix.truffle.bean.Tag;

public class WorkflowPropertiesActivity extends AbsWorkflowPropertiesActivity {

    /**
     * Keys under which the caller places the inbound message and the audience profile it passes
     * in.
     */
    public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:Profile:WorkflowProperties:Activity";
    public static final String AudienceProfileSharedMemId = "SMID:argAudienceProfile:Profile:WorkflowProperties:Activity";

    /**
     * Assigned in getWorkflowFragment; it is the only holder of the message and profile that the
     * new fragment receives.
     */
    private InboundMessageRetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        // TODO: Is it possible to create tag info for the Inbound profile work flow fragments
        return null;
    }

    @Override
    protected AbsProfileWorkflowPropertiesFragment getWorkflowFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // find the retained fragment on activity restarts
        mRetainedFragment = (InboundMessageRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        // The intent is read only when no retained fragment exists, so after a restart values kept
        // in the retained fragment override the intent.
        if (mRetainedFragment == null) {
            // create the fragment and data the first time
            // add the fragment
            mRetainedFragment = new InboundMessageDetailActivity.RetainedFragment();
            // commit is asynchronous, but the setters below act on the object directly, so the
            // values are available at once.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();

            InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
            mRetainedFragment.setInboundMessage(inboundMessage);

            AudienceProfile audienceProfile = (AudienceProfile) getSharedMemObjectFromIntent(AudienceProfileSharedMemId);
            mRetainedFragment.setAudienceProfile(audienceProfile);
        }

        AbsProfileWorkflowPropertiesFragment<InboundMessage> workflowPropertiesFragment = new ProfileWorkflowPropertiesFragment();

        Bundle args = new Bundle();
        // A new shared-memory id is taken on every call, even when the retained fragment was
        // reused.
        args.putInt("SMID:argInboundMessage:Profile:Workflow:PropertiesFragment", getSharedMemory().setObject(mRetainedFragment.getInboundMessage()));
        args.putInt("SMID:argAudienceProfile:Profile:Workflow:PropertiesFragment", getSharedMemory().setObject(mRetainedFragment.getAudienceProfile()));

        workflowPropertiesFragment.setArguments(args);

        return workflowPropertiesFragment;
    }

    @Override
    protected String getRetainedFragmentTag() {
        // The class name keeps this tag apart from the retained-fragment tags of other activities.
        return getClass().getName() + ":InboundMessageRetainedFragmentTag";
    }

}
