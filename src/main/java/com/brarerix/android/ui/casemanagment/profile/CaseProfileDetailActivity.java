/*
 * Shows a case author's profile as tabs that are built only after the audience profile arrives.
 * onActivityCreate moves the case from shared memory into a retained fragment and requests the
 * audience profile. onResponse stores the profile there and calls recreate, after which setupTabs
 * finds both objects and adds the tabs. Results of screens opened from the tabs return through
 * onActivityResult.
 */
package com.brarerix.android.ui.casemanagment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ProfileService;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.casemanagment.profile.workflow.WorkflowFragment;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

/**
 * The profile of a case's author in tabs: overview (profile, workflow lists and properties, notes), recent updates and,
 * once the audience profile has been fetched (GET /profile), the relationship with the user's accounts.
 */
public class CaseProfileDetailActivity extends AbstractTabPagerActivity implements
        WorkflowFragment.ProfileWorkflowItemViewClickListener,
        AbstractInboundMessageListFragment.InboundMessageSelectionListener,
        NetworkListener<AudienceProfile> {

    /**
     * Shared-memory key under which the opening intent carries the case; it is read only when the
     * retained fragment is first created.
     */
    public static final String UniversalCaseSharedMemId = "SMID:argInboundMessage:Profile:Activity";

    private RetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return Module.CASE_MANAGEMENT;
    }

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.profile);
        FragmentManager fm = getSupportFragmentManager();
        // If a fragment under this tag survives from an earlier instance, it is reused with its
        // fields, and the intent is not read again.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("caseProfileDetailRetainedFragment");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            // commit() runs later, but the fields are set on the instance itself, so they are
            // usable at once in this call.
            fm.beginTransaction().add(mRetainedFragment, "caseProfileDetailRetainedFragment").commit();
            // If this yields null, the case stays null: no title from the profile, no request, and
            // setupTabs adds no tabs.
            mRetainedFragment.mUniversalCase = (UniversalCaseWithProfile) getSharedMemObjectFromIntent(UniversalCaseSharedMemId);
        }
        InboundProfile profile = mRetainedFragment.mUniversalCase != null ? mRetainedFragment.mUniversalCase.getProfile() : null;
        if (profile != null) {
            setActivityTitle(profile.getName());
            // Requests the audience profile only while none is stored. onResponse stores it before
            // recreate(), so the next creation skips this and no request loop starts. After a
            // failed request, the next creation (e.g. on rotation) asks again.
            if (mRetainedFragment.mAudienceProfile == null) {
                // The activity, as a NetworkListener<AudienceProfile>, receives the result in
                // onResponse or onErrorResponse.
                new ProfileService().getAudienceProfile(profile.getSnType(), profile.getScreenName(), profile.getSnId(), this, this);
            }
        }
    }

    @Override
    protected void setupTabs() {
        UniversalCaseWithProfile universalCase = mRetainedFragment.mUniversalCase;
        AudienceProfile audienceProfile = mRetainedFragment.mAudienceProfile;
        // the overview's profile header needs the audience profile; the tabs come once it is fetched
        if (universalCase == null || audienceProfile == null) {
            return;
        }
        Bundle overviewArgs = new Bundle();
        // Each tab gets its own shared-memory slots. The bundle carries the int ids returned by
        // setObject, not the objects themselves.
        overviewArgs.putInt(OverviewFragment.ArgUniversalCase, getSharedMemory().setObject(universalCase));
        overviewArgs.putInt(OverviewFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
        addNewTab(R.string.overview, R.drawable.tab_message, OverviewFragment.class, overviewArgs);

        Bundle updatesArgs = new Bundle();
        updatesArgs.putInt(RecentUpdatesFragment.ArgUniversalCase, getSharedMemory().setObject(universalCase));
        updatesArgs.putInt(RecentUpdatesFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
        addNewTab(R.string.recent_updates, R.drawable.tab_conversations, RecentUpdatesFragment.class, updatesArgs);

        if (audienceProfile != null) {
            Bundle relationshipArgs = new Bundle();
            relationshipArgs.putInt(RelationshipFragment.ArgUniversalCase, getSharedMemory().setObject(universalCase));
            relationshipArgs.putInt(RelationshipFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
            addNewTab(R.string.relationship, R.drawable.tab_relationship, RelationshipFragment.class, relationshipArgs);
        }
    }

    @Override
    public void onResponse(AudienceProfile audienceProfile) {
        // A null profile, or an answer that arrives while the activity is finishing, is dropped,
        // so a closing screen is not recreated.
        if (audienceProfile != null && !isFinishing()) {
            mRetainedFragment.mAudienceProfile = audienceProfile;
            // the tabs are built again, now with the audience profile
            recreate();
        }
    }

    @Override
    public void onErrorResponse(NetworkError error) {
        // The audience profile stays null, so no tabs are built and the screen shows only its
        // title until it is created again.
        ViewUtils.showErrorInToast(VolleyUtils.getMessage(error), this);
    }

    @Override
    public void onTabPositionChanged(int newPosition) {
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onProfileWorkflowPropertiesItemViewClicked(UniversalCaseWithProfile universalCase, AudienceProfile audienceProfile) {
        // Request code 1 is for properties and 2 is for the lists screen below; onActivityResult
        // refreshes the overview for both.
        startActivityForResult(IntentHelper.intentForProfileCustomProperties(this, universalCase, audienceProfile), 1);
    }

    @Override
    public void onProfileListsItemViewClicked(UniversalCaseWithProfile universalCase, AudienceProfile audienceProfile) {
        startActivityForResult(IntentHelper.intentForProfileLists(this, universalCase, audienceProfile), 2);
    }

    @Override
    public void onInboundMessageSelected(InboundMessage message) {
        startActivity(IntentHelper.intentForInboundMessageDetail(this, message));
    }

    @Override
    public void onWorkflowActionClicked(InboundMessage message, InboundMessageWorkflowAction action) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, action, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 refresh the overview whatever the result code, so a cancelled edit also
        // reloads it. Any other code goes to InboundWorkflowActionHelper when the visible tab is a
        // message list.
        if (requestCode == 1 || requestCode == 2) {
            // Position 0 is the overview, since setupTabs adds it first; instanceof is false for
            // null, so an absent fragment makes this a no-op.
            Fragment overview = getTabPagerAdapter().getFragmentAtPosition(0);
            if (overview instanceof OverviewFragment) {
                ((OverviewFragment) overview).onProfileWorkflowPropertiesUpdated();
            }
        } else {
            Fragment current = getTabPagerAdapter().getCurrentInflatedFragment();
            if (current instanceof AbstractInboundMessageListFragment) {
                InboundWorkflowActionHelper.onActivityResult((AbstractInboundMessageListFragment) current, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keeps the case and its author's audience profile across recreation.
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        /**
         * Private, yet the enclosing activity reads and writes both fields directly, which Java
         * allows for nested classes.
         */
        private UniversalCaseWithProfile mUniversalCase;
        private AudienceProfile mAudienceProfile;
    }
}
