/*
 * Loads a paged list of recent messages posted by one social-network user and shows them without
 * pull-to-refresh. The user is taken from the sender of the retained inbound message or, if there
 * is no message, from the first social profile of the retained audience profile. Both inputs live
 * in the nested RetainedFragment, reached through mWorkFragment. onFragmentActivityCreated fills
 * missing inputs from the values stored under the Arg keys and starts the first load. loadListData
 * resolves the user and calls the workflow service on a new thread, and updatePageInfo then moves
 * the since/until cursors using the first and last loaded messages.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.os.Bundle;

import com.brarerix.android.api.services.ProfileWorkflowService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Fragment to display latest inbound brarerix messages sent by an inbound profile.
 */
public class RecentUpdatesFragment extends AbstractInboundMessageListFragment {
    /**
     * Keys read through hasRetainedValueForKey/getReatinedValue, and only when the retained
     * fragment does not already hold the matching input.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Profile:RecentUpdates";
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Conversations";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // inbound message
        InboundMessage inboundMessage = getInboundMessage();
        // A message already held by the retained fragment wins over the stored value. A restored
        // value is written into the retained fragment so that later getInboundMessage calls in
        // loadListData see it.
        if ( inboundMessage == null && hasRetainedValueForKey(ArgInboundMessage) ) {
            inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            getRetainedFragment().setInboundMessage(inboundMessage);
        }
        // audience profile
        AudienceProfile audienceProfile = getAudienceProfile();
        if ( audienceProfile == null && hasRetainedValueForKey(ArgAudienceProfile) ) {
            audienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            getRetainedFragment().setAudienceProfile(audienceProfile);
        }
        // data
        if ( mWorkFragment.getListData() == null ) {
            setListShown(false);
            mWorkFragment.startRequest();
        } else if ( !mWorkFragment.isLoadingData() && !mIsFetchingData ) {
            setListShown(true);
        }
    }
    @Override
    public boolean isMessageValidForCurrentStream(InboundMessage inboundMessage) {
        // Every message is accepted for this stream, whatever it contains.
        return true;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {

    }

    @Override
    protected RetainedFragment createRetainedListFragment() {
        // mWorkFragment comes from here, which is what lets getRetainedFragment cast it to
        // RetainedFragment.
        return new RetainedFragment();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "recentUpdatesInboundProfileWebServiceFragment";
    }

    @Override
    protected boolean shouldEnablePullToRefresh() {
        return false;
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> callbackListener) {
        // request code 1: fresh load
        if ( mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME ) {
            // A fresh load drops the previously loaded data and hides the list before the new
            // request goes out.
            mWorkFragment.reset();
            setListShown(false);
        }

        final InboundMessage inboundMessage = getInboundMessage();
        final AudienceProfile audienceProfile = getAudienceProfile();
        // With neither input there is nothing to fetch, so the fetching flag is cleared and the
        // list is shown empty. callbackListener is not invoked on this or the other early returns.
        if (inboundMessage == null && audienceProfile == null ) {
            mIsFetchingData = false;
            setListShown(true);
            return;
        }

        // These are final so the anonymous Runnable below can capture them.
        final String snType;
        final String snUserScreenName;
        final String snUserId;

        // When both inputs are set, the inbound message takes priority and the audience profile is
        // ignored.
        if (inboundMessage != null) {
            InboundProfile senderProfile = inboundMessage.getSenderProfile();
            if ( senderProfile == null ) {
                mIsFetchingData = false;
                setListShown(true);
                return;
            }
            snType = senderProfile.getSnType();
            snUserScreenName = senderProfile.getScreenName();
            snUserId = senderProfile.getSnId();
        } else {
            // Only the first social profile is used; with none the load ends as with no inputs.
            if ( CollectionUtils.isEmpty(audienceProfile.getSocialProfiles()) ) {
                mIsFetchingData = false;
                setListShown(true);
                return;
            }
            // Only index 0 is used; any further social profiles are not queried.
            SocialProfile sp = audienceProfile.getSocialProfiles().get(0);
            snType = sp.getType();
            snUserScreenName = sp.getUsername();
            snUserId = sp.getSnId();
        }


        // The service call runs on a new plain thread instead of the calling one. Results come
        // back only through callbackListener, which is passed in both listener positions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProfileWorkflowService service = new ProfileWorkflowService();
                service.fetchRecentUpdatesForProfile(snType, snUserScreenName, snUserId, pageInfo, callbackListener, callbackListener);
            }
        }).start();
    }

    @Override
    protected void updatePageInfo() {
        // Nothing is changed when no data is loaded, so the existing cursors stay as they are.
        List<InboundMessage> messages = mWorkFragment.getData();
        if ( CollectionUtils.isEmpty(messages) )
            return;

        InboundMessage headMessage = messages.get(0);
        InboundMessage tailMessage = messages.get(messages.size()-1);

        // A null creation time leaves the matching since or until cursor untouched, while the
        // other one can still be set.
        Long headMessageTime = getPaginationTime(headMessage);
        Long tailMessageTime = getPaginationTime(tailMessage);

        PageInfo info = mWorkFragment.getPageInfo();
        // request codes: 1 fresh load, 2 newer data, 3 older data
        if ( mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME ) {
            if ( headMessageTime != null ) {
                info.setSinceDate(headMessageTime);
                info.setSinceId(headMessage.getSnMsgId());
            }
            if ( tailMessageTime != null ) {
                info.setUntilDate(tailMessageTime);
                info.setUntilId(tailMessage.getSnMsgId());
            }
        } else if ( mRequestCode == RequestCodeConstants.LOAD_MORE ) {
            if ( tailMessageTime != null ) {
                info.setUntilDate(tailMessageTime);
                info.setUntilId(tailMessage.getSnMsgId());
            }
        } else if ( mRequestCode == RequestCodeConstants.PULL_REFRESH ) {
            if ( headMessageTime != null ) {
                info.setSinceDate(headMessageTime);
                info.setSinceId(headMessage.getSnMsgId());
            }
        }
        mWorkFragment.setPageInfo(info);
    }

    @Override
    protected void adjustUIForActionBarOverlay() { }

    private Long getPaginationTime(InboundMessage message) {
        // Returns the creation time's getTime() value, or null when the message has no creation
        // time.
        return (message.getSnCreatedTime() != null) ? message.getSnCreatedTime().getTime(): null;
    }

    private InboundMessage getInboundMessage() {
        return getRetainedFragment().getInboundMessage();
    }
    private AudienceProfile getAudienceProfile() {
        return getRetainedFragment().getAudienceProfile();
    }

    private RetainedFragment getRetainedFragment() {
        // This cast relies on mWorkFragment having been built by createRetainedListFragment.
        return (RetainedFragment)mWorkFragment;
    }

    /** Fragment containing local state and implementation for retaining it. */
    public static class RetainedFragment extends PagedListRetainedFragment<InboundMessage> {
        /**
         * Both inputs are held on the work fragment, not on this fragment, so every access goes
         * through getRetainedFragment.
         */
        private InboundMessage mInboundMessage;
        private AudienceProfile mAudienceProfile;

        public InboundMessage getInboundMessage() {
            return mInboundMessage;
        }

        public void setInboundMessage(InboundMessage inboundMessage) {
            mInboundMessage = inboundMessage;
        }

        public AudienceProfile getAudienceProfile() {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile) {
            mAudienceProfile = audienceProfile;
        }
    }
}
