/*
 * Supplies the tag list screen with its data. onStartRequest hides the list and asks
 * OutboundMessageService for the top tags, passing the same listener as both callback arguments.
 * The other overrides name the tag of its web-service fragment and the key under which it reads
 * the selected tags, a key that OutboundMessageTagsActivity fills.
 */
package com.brarerix.android.ui.common.outbound.message;

import com.brarerix.android.api.services.OutboundMessageService;
import com.brarerix.android.ui.common.tags.BaseTagsListFragment;
import com.brarerix.truffle.network.NetworkListener;

import java.util.List;

public class OutboundMessageTagsFragment extends BaseTagsListFragment<String>
{

	public static final String	ArgSelectedTags	= "SMID:argSelectedTags:Workflow:OutboundMessage:Tags";

	@Override
	protected void onStartRequest(NetworkListener<List<String>> callbackListener)
	{
		setListShown(false);
		OutboundMessageService service = new OutboundMessageService();
		service.fetchTopTags(callbackListener, callbackListener);

	}

	@Override
	protected String getWebServiceFragmentTag()
	{
		return "outboundMessageTagsWebServiceFragment";
	}

	@Override
	protected String getKeyForArgSelectedTags()
	{
		return ArgSelectedTags;
	}

}
