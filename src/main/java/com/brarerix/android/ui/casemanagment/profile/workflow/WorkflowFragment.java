/*
 * Shows a profile's workflow summary for a case: a custom properties row plus client and partner
 * profile-list rows whose subtitles name the lists assigned to the profile. The audience profile
 * lives in a retained fragment. It is restored in onActivityCreated from a retained value when
 * absent, and every refresh reads it from there. Assigned list ids in the profile's workflow
 * properties are matched against the lists in the client configuration to build each subtitle. Row
 * clicks go to a host ProfileWorkflowItemViewClickListener and clear a detach flag that the host
 * can read and reset. onCreateView must run before any refresh, since refreshes look rows up in
 * mRootView.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.ProfileList;
import com.brarerix.android.ui.casemanagment.AbstractCaseMessageFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkflowFragment extends AbstractCaseMessageFragment {
    /**
     * Argument key for the case value; getKeyForUniversalCaseArg returns it so the base class
     * reads the case under this key.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Profile:Workflow";
    /**
     * Key under which a retained audience profile may be found when the retained fragment holds
     * none.
     */
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Workflow";

    /**
     * Both methods receive the current case and audience profile. The client and partner list rows
     * share onProfileListsItemViewClicked, so the host is not told which list row was tapped.
     */
    public interface ProfileWorkflowItemViewClickListener {
        void onProfileWorkflowPropertiesItemViewClicked(UniversalCaseWithProfile hydraInboundMessage,
                AudienceProfile audienceProfile);

        void onProfileListsItemViewClicked(UniversalCaseWithProfile hydraInboundMessage,
                AudienceProfile audienceProfile);
    }

    /**
     * Root inflated in onCreateView; updateValueForRowItem searches it for rows, so it is null
     * until the view exists.
     */
    private ViewGroup mRootView;
    /**
     * Starts true and is cleared when a row click hands control to the host listener; the host
     * reads it through canDetachFragment and may restore it with setCanDetachFragment.
     */
    private boolean mCanDetachFragment = true;

    /**
     * Retained state for this screen, adding the audience profile to what the base retained
     * fragment keeps; createRetainedFragment returns this type, so the cast in getRetainedFragment
     * holds.
     */
    public static class RetainedFragment extends AbstractCaseMessageFragment.RetainedFragment {
        private AudienceProfile mAudienceProfile;

        @Override
        public AudienceProfile getAudienceProfile() {
            return mAudienceProfile;
        }

        @Override
        public void setAudienceProfile(AudienceProfile audienceProfile) {
            mAudienceProfile = audienceProfile;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the layout
        // root.
        mRootView = (ViewGroup) inflater.inflate(
                R.layout.inbound_profile_workflow, null);

        // Populate row for custom properties
        updateCustomPropertiesRowItemView(mRootView);

        // Populate rows for lists
        updateRowItemWithSubtitleView(mRootView, R.id.client_profile_lists,
                R.string.client_profile_lists, null);
        updateRowItemWithSubtitleView(mRootView, R.id.partner_profile_lists,
                R.string.partner_profile_lists, null);

        return mRootView;
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The profile already in the retained fragment wins. A retained value under
        // ArgAudienceProfile is copied in only when that profile is null, so a profile set earlier
        // is never overwritten.
        final AudienceProfile audienceProfile =
                getRetainedFragment().getAudienceProfile();
        if (audienceProfile == null
                && hasRetainedValueForKey(ArgAudienceProfile)) {
            final AudienceProfile savedAudienceProfile =
                    (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            getRetainedFragment().setAudienceProfile(savedAudienceProfile);
        }

        // Runs after the restore so the rows reflect whichever profile is now held.
        updateViewWithData();
    }

    /** {@inheritDoc} */
    @Override
    protected WorkflowFragment.RetainedFragment createRetainedFragment() {
        return new WorkflowFragment.RetainedFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected String getRetainedFragmentTag() {
        return "inboundProfileWorkflowRetainedFragmentTag";
    }

    /** {@inheritDoc} */
    @Override
    protected String getKeyForUniversalCaseArg() {
        return ArgInboundMessage;
    }

    /**
     * Callback invoked when workflow properties have been updated.
     */
    public void onProfileWorkflowPropertiesUpdated() {
        // Re-reads the profile from the retained fragment, so changes made to that shared object
        // elsewhere show up in the list subtitles.
        updateViewWithData();
    }

    /**
     * Does nothing when there is no profile or no workflow properties, leaving the rows as
     * inflated.
     */
    private void updateViewWithData() {
        final AudienceProfile audienceProfile = getAudienceProfile();
        if (audienceProfile != null) {
            final ProfileWorkflowProperties profWorkflowProps =
                    audienceProfile.getProfileWorkflowProperties();
            if (profWorkflowProps != null) {
                updateLists(profWorkflowProps);
            }
        }
    }

    private void updateLists(ProfileWorkflowProperties profWorkflowProps) {
        // Client profile lists
        ClientConfiguration configuration = BootstrapUtil.getClientConfig();
        final List<ProfileList> accessibleClientLists =
                configuration.getClientProfileLists();
        final List<ProfileList> accessiblePartnerLists =
                configuration.getPartnerProfileLists();
        final List<Long> clientProfileListIds =
                profWorkflowProps.getClientProfileLists();
        final List<Long> partnerProfileListIds =
                profWorkflowProps.getPartnerProfileLists();

        // "Not Assigned" is kept when the profile has no client list ids. Otherwise names are
        // collected in the order of the configuration's client lists. For example, ids [3, 7]
        // against configured lists 1 "A", 3 "B" and 7 "C" give "B, C". An id with no configured
        // list adds nothing.
        String profileListsText = "Not Assigned";
        if (!CollectionUtils.isEmpty(clientProfileListIds)) {
            final List<String> profileListNames = new ArrayList<>();
            for (ProfileList profileList : accessibleClientLists) {
                if (clientProfileListIds.contains(profileList.getId())) {
                    profileListNames.add(profileList.getName());
                }
            }
            profileListsText =
                    TextUtils.delimiterSeparatedString(profileListNames, ", ");
        }

        updateValueForRowItem(R.id.client_profile_lists, profileListsText);

        // Reset to the default before the partner pass so the client text never carries over; the
        // matching then works the same way against the configuration's partner lists.
        profileListsText = "Not Assigned";
        if (!CollectionUtils.isEmpty(partnerProfileListIds)) {
            final List<String> profileListNames = new ArrayList<>();
            for (ProfileList profileList : accessiblePartnerLists) {
                if (partnerProfileListIds.contains(profileList.getId())) {
                    profileListNames.add(profileList.getName());
                }
            }
            profileListsText =
                    TextUtils.delimiterSeparatedString(profileListNames, ", ");
        }

        updateValueForRowItem(R.id.partner_profile_lists, profileListsText);
    }

    /**
     * Sets only the subtitle of the row with the given id, and only for non-empty text; that row
     * must contain a list_item_subtitle TextView.
     */
    private void updateValueForRowItem(int containerViewId, String newValue) {
        if (!TextUtils.isEmpty(newValue)) {
            final View itemRowView = mRootView.findViewById(containerViewId);
            if (!TextUtils.isEmpty(newValue)) {
                final TextView itemRowSubTitleTextView =
                        (TextView) itemRowView
                                .findViewById(R.id.list_item_subtitle);
                itemRowSubTitleTextView.setText(newValue);
            }
        }
    }

    /**
     * Sets a list row's title from a string resource and its subtitle only when text is given. It
     * wires a click handler that passes the row's id to onWorkflowItemClicked. The row view must
     * be a LinearLayout for the focusability cast below.
     */
    private void updateRowItemWithSubtitleView(View rootView,
            final int workflowItemViewResourceId, int titleResourceId,
            String subtitleText) {
        final View itemRowView =
                rootView.findViewById(workflowItemViewResourceId);
        final TextView itemRowTitleTextView =
                (TextView) itemRowView.findViewById(R.id.list_item_title);
        itemRowTitleTextView.setText(titleResourceId);
        if (!TextUtils.isEmpty(subtitleText)) {
            final TextView itemRowSubTitleTextView =
                    (TextView) itemRowView.findViewById(R.id.list_item_subtitle);
            itemRowSubTitleTextView.setText(subtitleText);
        }
        ((LinearLayout) itemRowView)
                .setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
        itemRowView.setEnabled(true);
        // The listener captures workflowItemViewResourceId, which is final for this reason, so
        // each row reports its own id.
        itemRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWorkflowItemClicked(workflowItemViewResourceId);
            }
        });
    }

    /**
     * Unlike the list rows, the custom properties row is itself a TextView, so its text is set
     * directly with no title or subtitle children.
     */
    private void updateCustomPropertiesRowItemView(View rootView) {
        final TextView itemRowView =
                (TextView) rootView.findViewById(R.id.custom_properties);
        itemRowView.setText(R.string.custom_properties);
        itemRowView.setEnabled(true);
        itemRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomPropertiesItemClicked();
            }
        });
    }

    private void onCustomPropertiesItemClicked() {
        ProfileWorkflowItemViewClickListener callback =
                getCallback(ProfileWorkflowItemViewClickListener.class);
        if (callback != null) {
            // Cleared before the callback so the host sees the fragment as not detachable while it
            // handles the click; nothing happens at all when no listener is available.
            mCanDetachFragment = false;
            callback.onProfileWorkflowPropertiesItemViewClicked(
                    getUniversalCaseWithProfile(), getAudienceProfile());
        }
    }

    private void onWorkflowItemClicked(int workflowItemViewResourceId) {
        final ProfileWorkflowItemViewClickListener callback =
                getCallback(ProfileWorkflowItemViewClickListener.class);
        if (callback != null) {
            // Both list row ids lead to the same callback; any other id is ignored and leaves the
            // detach flag untouched.
            switch (workflowItemViewResourceId) {
                case R.id.client_profile_lists:
                case R.id.partner_profile_lists: {
                    mCanDetachFragment = false;
                    callback.onProfileListsItemViewClicked(
                            getUniversalCaseWithProfile(), getAudienceProfile());
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Reports false once a row click has handed off to the host, until setCanDetachFragment sets
     * it again.
     */
    public boolean canDetachFragment() {
        return mCanDetachFragment;
    }

    public void setCanDetachFragment(boolean canDetachFragment) {
        mCanDetachFragment = canDetachFragment;
    }

    /** {@inheritDoc} */
    @Override
    protected List<Class> addCallbackClasses() {
        // Appends the listener type to the base class's list so getCallback can resolve a
        // ProfileWorkflowItemViewClickListener from the host.
        final List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(ProfileWorkflowItemViewClickListener.class);
        return callbackClasses;
    }

    private RetainedFragment getRetainedFragment() {
        // Casts the base class's retained fragment; this is valid because createRetainedFragment
        // supplies this class's RetainedFragment.
        return (RetainedFragment) mRetainedFragment;
    }

    private AudienceProfile getAudienceProfile() {
        return getRetainedFragment().getAudienceProfile();
    }
}
