/*
 * Shows a paged list of recent updates for one social profile, taken either from a case's sender
 * profile or from the first social profile of an audience profile. Both sources are stored on the
 * retained work fragment, so they are kept with the paged list data; when either is missing on
 * activity creation it is restored from the retained values. The first request starts only when no
 * list data exists yet. loadListData picks the network type, screen name and id and calls the
 * profile workflow service on a new thread, and updatePageInfo then moves the since and until
 * markers from the first and last loaded messages, depending on the request code.
 */
package com.brarerix.android.ui.casemanagment.profile;

import android.os.Bundle;

import com.brarerix.android.api.services.ProfileWorkflowService;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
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

public class RecentUpdatesFragment extends AbstractInboundMessageListFragment
{
    /**
     * Key under which the case is looked up in the retained values when the work fragment holds
     * none.
     */
    public static final String ArgUniversalCase = "SMID:argInboundMessage:Profile:RecentUpdates";

    /**
     * Key under which the audience profile is looked up in the retained values when the work
     * fragment holds none.
     */
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Conversations";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState)
    {
        super.onFragmentActivityCreated(savedInstanceState);

        // The work fragment is read first and the retained-value store only when it returns null;
        // a restored value is written back so later calls to getInboundMessage see it.
        UniversalCaseWithProfile inboundMessage = getInboundMessage();
        
        if(inboundMessage == null && hasRetainedValueForKey(ArgUniversalCase))
        {
            inboundMessage = (UniversalCaseWithProfile) getReatinedValue(ArgUniversalCase);
            getRetainedFragment().setInboundMessage(inboundMessage);
        }
        
        AudienceProfile profile = getAudienceProfile();

        if (profile == null && hasRetainedValueForKey(ArgAudienceProfile))
        {
            profile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            getRetainedFragment().setAudienceProfile(profile);
        }

        // No list data means nothing has loaded yet, so the list is hidden and a request is
        // started. If data exists and nothing is loading, the list is shown at once without
        // fetching again, as when the fragment is recreated.
        if (mWorkFragment.getListData() == null)
        {
            setListShown(false);
            mWorkFragment.startRequest();
        }
        else if ((!mWorkFragment.isLoadingData() && !mIsFetchingData))
        {
            setListShown(true);

        }
    }

    /**
     * Accepts every message, so this stream filters nothing out.
     */
    @Override
    public boolean isMessageValidForCurrentStream(InboundMessage inboundMessage)
    {
        return true;
    }

    /**
     * Clicking a row does nothing in this list.
     */
    @Override
    protected void onItemClicked(final TableItem clickedItem, final int position)
    {
    }

    @Override
    protected RetainedFragment createRetainedListFragment()
    {
        return new RetainedFragment();
    }

    @Override
    protected String getWebServiceFragmentTag()
    {
        return "recentUpdatesInboundProfileWebServiceFragment";
    }

    @Override
    protected boolean shouldEnablePullToRefresh()
    {
        // Pull to refresh is turned off for this list.
        return false;
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> callbackListener)
    {
        // Request code 1 is the initial load
        if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME)
        {
            // Reset Page Info
            mWorkFragment.reset();

            // Hide List & Show Progress
            setListShown(false);
        }

        // The case takes priority: when both sources are set, only the case's sender profile is
        // used and the audience profile is ignored.
        UniversalCaseWithProfile inboundMessage = getInboundMessage();
        AudienceProfile audienceProfile = getAudienceProfile();

        // With neither source there is nothing to ask for, so no request is made; the fetching
        // flag is cleared and the list is shown as it stands.
        if (inboundMessage == null && audienceProfile == null)
        {
            mIsFetchingData = false;
            setListShown(true);
        }

        else
        {
            String socialNetworkType = null;
            String socialNetworkUserName = null;
            String socialNetworkUserId = null;            

            if (inboundMessage != null)
            {
                InboundProfile senderProfile = inboundMessage.getProfile();

                // A case without a sender profile ends the same way as having no source at all.
                if (senderProfile == null)
                {
                    mIsFetchingData = false;
                    setListShown(true);
                    return;
                }

                socialNetworkType = senderProfile.getSnType();
                socialNetworkUserName = senderProfile.getScreenName();
                socialNetworkUserId = senderProfile.getSnId();
            }
            else
            {
                // Only the first social profile is used; with none, fetching ends here.
                if (CollectionUtils.isEmpty(audienceProfile.getSocialProfiles()))
                {
                    mIsFetchingData = false;
                    setListShown(true);
                    return;
                }
                SocialProfile socialProfile = audienceProfile.getSocialProfiles().get(0);
                socialNetworkType = socialProfile.getType();
                socialNetworkUserName = socialProfile.getUsername();
                socialNetworkUserId = socialProfile.getSnId();
            }


            // Call API
            final String snType = socialNetworkType;
            final String snUserScreenName = socialNetworkUserName;
            final String snUserId = socialNetworkUserId;

            // The three values were copied into final locals so this Runnable can capture them.
            // The service call runs on a new thread, off the UI thread, and callbackListener is
            // passed as both the success and the error listener.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    new ProfileWorkflowService().fetchRecentUpdatesForProfile(snType, snUserScreenName, snUserId, pageInfo, callbackListener, callbackListener);
                }
            }).start();
        }
    }

    @Override
    protected void updatePageInfo()
    {
        // The markers come from the two ends of the loaded list: the first message feeds the since
        // marker and the last feeds the until marker. For example, messages created at times 500,
        // 400 and 300 give a since date of 500 and an until date of 300 after the first load.
        // Empty data leaves the page info untouched.
        List<InboundMessage> data = mWorkFragment.getData();

        if (!CollectionUtils.isEmpty(data))
        {
            InboundMessage firstMsg = data.get(0);
            InboundMessage lastMsg = data.get(data.size() - 1);

            // Either time is null when that message has no creation time, and the matching marker
            // is then left as it was.
            Long firstMsgTime = getPaginationTime(firstMsg);
            Long lastMsgTime = getPaginationTime(lastMsg);

            PageInfo pageInfo = mWorkFragment.getPageInfo();

            if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME)
            {
                // At this point, we've just populated the activities for the first time. So let's fill both
                // pagination markers appropriately
                if (firstMsgTime != null)
                {
                    pageInfo.setSinceDate(firstMsgTime);
                    pageInfo.setSinceId(firstMsg.getSnMsgId());
                }

                if (lastMsgTime != null)
                {
                    pageInfo.setUntilDate(lastMsgTime);
                    pageInfo.setUntilId(lastMsg.getSnMsgId());
                }
            }
            else if (mRequestCode == RequestCodeConstants.PULL_REFRESH)
            {
                // Newer items were fetched, so only the since marker moves
                if (firstMsgTime != null)
                {
                    pageInfo.setSinceDate(firstMsgTime);
                    pageInfo.setSinceId(firstMsg.getSnMsgId());
                }
            }
            else if (mRequestCode == RequestCodeConstants.LOAD_MORE)
            {
                // Since getUntil* might be null, so check before setting
                if (lastMsgTime != null)
                {
                    pageInfo.setUntilDate(lastMsgTime);
                    pageInfo.setUntilId(lastMsg.getSnMsgId());
                }
            }

            // The changed PageInfo is stored back on the work fragment for the next request.
            mWorkFragment.setPageInfo(pageInfo);
        }
    }

    @Override
    protected void adjustUIForActionBarOverlay()
    {

    }

    /**
     * Returns the value of getTime() on the message's creation time, or null when the message has
     * none.
     */
    private Long getPaginationTime(InboundMessage inboundMessage)
    {
        return (inboundMessage.getSnCreatedTime() != null) ? inboundMessage.getSnCreatedTime().getTime() : null;
    }

    private UniversalCaseWithProfile getInboundMessage()
    {
        return getRetainedFragment().getInboundMessage();
    }
    
    private AudienceProfile getAudienceProfile()
    {
        return getRetainedFragment().getAudienceProfile();
    }

    /**
     * mWorkFragment must be the RetainedFragment built by createRetainedListFragment, or this cast
     * throws.
     */
    private RetainedFragment getRetainedFragment()
    {
        return (RetainedFragment) mWorkFragment;
    }

    /**
     * Paged list work fragment that also carries the case and the audience profile, so both stay
     * with the loaded data.
     */
    public static class RetainedFragment extends PagedListRetainedFragment<InboundMessage>
    {
        private UniversalCaseWithProfile mInboundMessage;
        private AudienceProfile mAudienceProfile;

        public UniversalCaseWithProfile getInboundMessage()
        {
            return mInboundMessage;
        }

        public void setInboundMessage(UniversalCaseWithProfile inboundMessage)
        {
            this.mInboundMessage = inboundMessage;
        }

        public AudienceProfile getAudienceProfile()
        {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile)
        {
            this.mAudienceProfile = audienceProfile;
        }
    }
}
