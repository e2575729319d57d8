/*
 * Shows the channel strip of the account picker. It reads the channel map, current channel and
 * selected channels from retained values, lists the map's keys in iteration order, and marks a
 * channel enabled when it is in the selected set. The parent calls onChannelSwiped and
 * onItemClicked to keep it in step with the account list.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountsChannelListFragment extends AbstractBaseHorizontalChannelListFragment{

	private Map<ChannelType,List<Account>> mChannelVsAccounts;
	private Set<ChannelType> mSelectedChannels;
	private ChannelType mChannelType;

	public static final String ArgChannelvsAccountMap = "ArgChannelvsAccountMap";
	public static final String ArgChannelType = "ArgChannelType";
	public static final String ArgSelectedChannels = "ArgSelectedChannels";

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_account_channel_list;
	}

	@Override
	protected void onFragmentActivityCreated(Bundle savedInstanceState) {
		if (hasRetainedValueForKey(ArgChannelvsAccountMap)) {
			mChannelVsAccounts = (Map<ChannelType,List<Account>>) getReatinedValue(ArgChannelvsAccountMap);
		}
		if (hasRetainedValueForKey(ArgChannelType)) {
			mChannelType = (ChannelType) getReatinedValue(ArgChannelType);
		}
		if(hasRetainedValueForKey(ArgSelectedChannels)){
			mSelectedChannels = (Set<ChannelType>) getReatinedValue(ArgSelectedChannels);
		}
	}

	@Override
	protected List<ChannelType> loadChannelTypes() {
		// Copying keySet keeps the map's order, which the parent builds as a LinkedHashMap in
		// priority order.
		return new ArrayList<ChannelType>(mChannelVsAccounts.keySet());
	}

	@Override
	protected boolean isChannelEnabled(ChannelType channelType) {
		return mSelectedChannels.contains(channelType);
	}

	public void onChannelSwiped(ChannelType channelType){
		mChannelType = channelType;
		// The swipe is turned into a strip position and handled as a click at that position.
		int position = getChannelTypes().indexOf(channelType);
		handleRecyclerViewClick(position);
	}

	public void onItemClicked(Set<ChannelType> selectedChannels) {
		mSelectedChannels = selectedChannels;
		refreshLoader(true);
	}
}
