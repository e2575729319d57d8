/*
 * Lists the outbound messages posted for one asset, one page at a time. The asset is read from
 * retained values under its own key. The first load starts only when the work fragment has no list
 * data yet, so existing data is reused. Each page request sends the asset id, start and rows from
 * PageInfo, and a "desc" sort order to getPosts. Tapping a message records its position and
 * forwards it to OutboundMessageSelectionListener.
 */
package com.brarerix.android.ui.sam.detail;

import android.os.Bundle;

import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.view.items.ListOutboundMessageItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;

import java.util.List;

public class MessageTabFragment extends AbstractOutboundMessagesListFragment {
	/**
	 * This key's value differs from the one EditInfoFragment uses.
	 */
	public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO2";

	private SocialMediaAsset mSocialMediaAsset;

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);

		// An asset that is already set is kept. The retained value is read only when no asset is
		// set.
		if (mSocialMediaAsset == null
				&& hasRetainedValueForKey(ArgSocialMediaAssetRestDTO)) {
			mSocialMediaAsset = (SocialMediaAsset) getReatinedValue(ArgSocialMediaAssetRestDTO);
		}

		if (mWorkFragment.getListData() == null) {
			mWorkFragment.startRequest();
		}
	}

	@Override
	protected void loadListData(PageInfo pageInfo,
            NetworkListener<List<BaseOutboundMessage>> callbackListener) {
		// Relies on the asset having been set in onFragmentActivityCreated. PageInfo supplies the
		// offset and the page size.
		String assetId = mSocialMediaAsset.getId();
		int start = pageInfo.getStart();
		int rows = pageInfo.getRows();
		String sortOrder = "desc";
		
        new SAMService().getPosts(assetId, start, rows, sortOrder, callbackListener, callbackListener);
	}

	@Override
	protected void onItemClicked(TableItem selectedItem, int position) {
		if (selectedItem instanceof ListOutboundMessageItem) {
			ListOutboundMessageItem listOutboundMessageItem = (ListOutboundMessageItem) selectedItem;
			BaseOutboundMessage outboundMessage = listOutboundMessageItem
					.getOutboundMessage();

			if (outboundMessage != null) {
				// The tapped position is stored on the work fragment before the message is
				// forwarded. The second argument is always null here.
				mWorkFragment.setLastSelectedItemPosition(position);
				OutboundMessageSelectionListener callback = getCallback(OutboundMessageSelectionListener.class);
				if (callback != null) {
					callback.onOutboundMessageSelected(outboundMessage, null);
				}
			}
		}
	}

	@Override
	protected void updatePageInfo() {
	}

	@Override
	protected void adjustUIForActionBarOverlay() {

	}

	@Override
	protected String getWebServiceFragmentTag() {
		return "WebServiceFragment: MessageListFragment";
	}
}
