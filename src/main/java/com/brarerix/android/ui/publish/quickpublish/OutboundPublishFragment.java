/*
 * Edits an outbound message through a single editor manager inside the multi-channel publish
 * screen. When the activity is created, it copies the message passed in shared memory into its
 * retained fragment. The editor child is a PublishSingleEditorManagerFragment that receives the
 * shared-memory id of the retained PublishingData. Channel-type clicks and the current-editor
 * lookup both go through that child.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishFragment;

public class OutboundPublishFragment extends MultiChannelPublishFragment{
	public static final String ArgOutboundMessage="SMID:argOutboundMessage:OutboundPublish:Fragment";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The message is set only when the key was passed; otherwise the retained message is left
		// as it was.
		if(hasRetainedValueForKey(ArgOutboundMessage)){
			BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
			getRetainedFragment().setOutboundMessage(outboundMessage);
		}
	}

	/**
	 * The cast requires mEditorFragment to come from createChannelEditorFragment, and it throws if
	 * the field is still null.
	 */
	@Override
	public void onChannelTypeClicked(ChannelType channelType) {
        ((PublishSingleEditorManagerFragment)mEditorFragment).onChannelTypeClicked(channelType);
	}
	@Override
	protected	Fragment createChannelEditorFragment() {		
		final Bundle args = new Bundle();
		
		final PublishingData publishingData = getRetainedFragment().getPublishingData();
		
		int smid_publishingData = retainValueInSharedMemory(publishingData);
		args.putInt("SMID:argPublishingData:MultiEditorManagerFragment:Fragment", smid_publishingData);
		
		Fragment fragment=Fragment.instantiate(getActivity(), PublishSingleEditorManagerFragment.class.getName(), args);
		// With the target set, the editor manager's getTargetFragment() returns this fragment,
		// with request code 1.
		fragment.setTargetFragment(this, 1);
		return fragment;		
	}
	@Override
	protected AbstractBaseChannelEditorFragment getCurrentEditorFragment() {
		// Returns null before the editor fragment exists; otherwise mEditorFragment must be a
		// PublishSingleEditorManagerFragment or the cast fails.
		return mEditorFragment==null?null:((PublishSingleEditorManagerFragment)mEditorFragment).getCurrentEditorFragment();
	}
    
	@Override
	protected OutboundRetainedFragment createRetainedFragment() {
		return new OutboundRetainedFragment();
	}
	@Override
	protected OutboundRetainedFragment getRetainedFragment(){
		// This is an unchecked cast, so mWorkFragment has to be the OutboundRetainedFragment made
		// by createRetainedFragment.
		return (OutboundRetainedFragment) mWorkFragment;
	}
	public static class OutboundRetainedFragment extends AbstractBasePublishFragment.AbstractBasePublishRetainedFragment{
		private BaseOutboundMessage mOutboundMessage;
		public void setOutboundMessage(BaseOutboundMessage outboundMessage){
			this.mOutboundMessage=outboundMessage;
		}
		public BaseOutboundMessage getOutboundMessage(){
			return mOutboundMessage;
		}
	}
}
