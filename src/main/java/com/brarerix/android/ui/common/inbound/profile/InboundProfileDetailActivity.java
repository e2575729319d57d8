/*
 * Shows the sender of an inbound message, or an audience profile passed in directly, as a tabbed
 * profile screen. onActivityCreate copies the message and audience profile from the intent's
 * shared memory into a RetainedFragment the first time only. If the message has a sender but no
 * audience profile, it asks ProfileService for one, with this activity as both the success and the
 * error listener. setupTabs builds nothing until the audience profile is present, so onResponse
 * stores the fetched profile and calls setupTabs again. Clicks from the tab fragments open URLs,
 * images, messages and the lists or properties screens; OK results from the last two refresh the
 * overview tab.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ProfileService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.analytics.screeninfo.ScreenInfoHelper;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.exception.IllegalArgumentsException;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.ui.common.inbound.profile.workflow.WorkflowFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

/**
 * The profile of a message's sender (or of an audience profile) in tabs, shown once the audience
 * profile is known (fetched by GET /profile when only the message is given): overview (profile,
 * workflow lists and properties, notes), recent updates and, for a message's sender, the
 * relationship with the user's accounts.
 */
public class InboundProfileDetailActivity extends AbstractTabPagerActivity implements
        ProfileFragment.Callbacks,
        WorkflowFragment.ProfileWorkflowItemViewClickListener,
        AbstractInboundMessageListFragment.InboundMessageSelectionListener,
        NetworkListener<AudienceProfile> {

    /**
     * Shared-memory keys under which the caller passes the message and the audience profile. They
     * are read when the retained fragment is first made; getScreenTag also reads the message key.
     */
    public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:Profile:Activity";
    public static final String AudienceProfileSharedMemId = "SMID:argAudienceProfile:Profile:Activity";

    /**
     * onActivityCreate sets this, and setupTabs, onResponse and the rest of the activity
     * dereference it without a null check.
     */
    private RetainedFragment mRetainedFragment;

    /**
     * Reads the intent rather than the retained fragment. It gives no tag when there is no message
     * or the message has no sender, as when only an audience profile was passed.
     */
    @Override
    protected Tag getScreenTag() {
        InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
        InboundProfile profile = inboundMessage == null ? null : inboundMessage.getSenderProfile();
        return profile == null ? null : ScreenInfoHelper.getInfoForInboundProfile(profile);
    }

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.profile);
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same tag as the add below. When a fragment is found, its values are used and
        // the intent is not read again, so a profile fetched before recreation is kept.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("inboundProfileDetailRetainedFragment");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "inboundProfileDetailRetainedFragment").commit();
            // The fields are filled just after commit(). The commit runs later, but the fragment
            // object is already held, so the values are in place either way.
            mRetainedFragment.mInboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
            mRetainedFragment.mAudienceProfile = (AudienceProfile) getSharedMemObjectFromIntent(AudienceProfileSharedMemId);
        }
        InboundMessage inboundMessage = mRetainedFragment.mInboundMessage;
        InboundProfile profile = inboundMessage != null ? inboundMessage.getSenderProfile() : null;
        // The title and the fetch both need a sender. With only an audience profile, the title
        // stays the plain profile string and no request is made.
        if (profile != null) {
            setActivityTitle(profile.getName());
            // Skips the request when the profile came with the intent or was kept across
            // recreation, so a rotation does not fetch it again.
            if (mRetainedFragment.mAudienceProfile == null) {
                new ProfileService().getAudienceProfile(profile.getSnType(), profile.getScreenName(), profile.getSnId(), this, this);
            }
        }
    }

    /**
     * The audience profile is non-null past the early return, so only a missing message removes
     * the relationship tab. A screen opened with an audience profile alone gets the overview and
     * recent updates tabs.
     */
    @Override
    protected void setupTabs() {
        InboundMessage inboundMessage = mRetainedFragment.mInboundMessage;
        AudienceProfile audienceProfile = mRetainedFragment.mAudienceProfile;
        // the profile screens read the audience profile, so the tabs wait until it is known
        if (audienceProfile == null) {
            return;
        }
        Bundle overviewArgs = new Bundle();
        // setObject stores the object in shared memory and returns the int key the tab fragment
        // reads from its arguments. It is called again for each tab rather than sharing one key.
        overviewArgs.putInt(OverviewFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));
        overviewArgs.putInt(OverviewFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
        addNewTab(R.string.overview, R.drawable.tab_message, OverviewFragment.class, overviewArgs);

        Bundle updatesArgs = new Bundle();
        updatesArgs.putInt(RecentUpdatesFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));
        updatesArgs.putInt(RecentUpdatesFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
        addNewTab(R.string.recent_updates, R.drawable.tab_conversations, RecentUpdatesFragment.class, updatesArgs);

        // the relationship is told from the message's sender and the audience profile's follow lists
        if (inboundMessage != null && audienceProfile != null) {
            Bundle relationshipArgs = new Bundle();
            relationshipArgs.putInt(RelationshipFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));
            relationshipArgs.putInt(RelationshipFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
            addNewTab(R.string.relationship, R.drawable.tab_relationship, RelationshipFragment.class, relationshipArgs);
        }
    }

    /**
     * A response that arrives while the activity is finishing is dropped. A null body leaves the
     * screen without tabs.
     */
    @Override
    public void onResponse(AudienceProfile audienceProfile) {
        if (audienceProfile != null && !isFinishing()) {
            mRetainedFragment.mAudienceProfile = audienceProfile;
            // the tabs are built now that the audience profile is known
            setupTabs();
        }
    }

    /**
     * Only shows a toast. The tabs stay unbuilt, because setupTabs returns early without the
     * audience profile.
     */
    @Override
    public void onErrorResponse(NetworkError error) {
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
    public void onOpenUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onOpenImageViewer(List<String> imagePaths) {
        try {
            startActivity(IntentHelper.intentForViewingImages(this, imagePaths));
        } catch (IllegalArgumentsException e) {
            ViewUtils.showErrorInToast(getString(R.string.no_image_to_show), this);
        }
    }

    /**
     * Request code 1 marks the properties screen and 2 the lists screen. onActivityResult handles
     * both the same way.
     */
    @Override
    public void onProfileWorkflowPropertiesItemViewClicked(InboundMessage inboundMessage, AudienceProfile audienceProfile) {
        startActivityForResult(IntentHelper.intentForProfileCustomProperties(this, inboundMessage, audienceProfile), 1);
    }

    @Override
    public void onProfileListsItemViewClicked(InboundMessage inboundMessage, AudienceProfile audienceProfile) {
        startActivityForResult(IntentHelper.intentForProfileLists(this, inboundMessage, audienceProfile), 2);
    }

    @Override
    public void onInboundMessageSelected(InboundMessage message) {
        startActivity(IntentHelper.intentForInboundMessageDetail(this, message));
    }

    /**
     * Hands the chosen workflow action and its message to InboundWorkflowActionHelper, which does
     * the work.
     */
    @Override
    public void onWorkflowActionClicked(InboundMessage inboundMessage, InboundMessageWorkflowAction workflowAction) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, workflowAction, inboundMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            // The overview tab is the first one added in setupTabs, hence position 0. The
            // instanceof check also skips a null page that has not been created.
            Fragment overview = getTabPagerAdapter().getFragmentAtPosition(0);
            if (overview instanceof OverviewFragment) {
                ((OverviewFragment) overview).onProfileWorkflowPropertiesUpdated();
            }
        }
    }

    /**
     * Keeps the message and its sender's audience profile across recreation.
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        /**
         * Written only by the enclosing activity. Both fields may stay null when the intent lacked
         * them.
         */
        private InboundMessage mInboundMessage;
        private AudienceProfile mAudienceProfile;
    }
}
