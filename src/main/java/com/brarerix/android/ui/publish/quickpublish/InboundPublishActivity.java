/*
 * Carries an inbound message from the launching intent into a publish screen.
 * configureRetainedFragment copies the message stored under the intent's shared-memory key into
 * the retained fragment. createPublishingFragment reads that message back with the retained
 * message type, puts both and a PublishingData built from them into shared memory, and hands only
 * the resulting ids to a new InboundPublishFragment as arguments. The message reaches
 * createPublishingFragment only if configureRetainedFragment stored it first.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;

public class InboundPublishActivity extends PublishActivity {
	public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:InboundPublish:Activity";
	@Override
	protected void configureRetainedFragment() {
		// Without this extra the retained fragment keeps whatever message it already holds, which
		// may be null.
		if(intentHasExtra(InboundMessageSharedMemId)){
			final InboundMessage mInboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);		
			((InboundRetainedFragment) mRetainedFragment).setInboundMessage(mInboundMessage);			
		}
	}
	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}
	@Override
	protected AbstractBasePublishFragment createPublishingFragment() {
		final InboundMessage inboundMessage = getRetainedFragment().getInboundMessage();
		final Long messageType = mRetainedFragment.getMessageType();
		Bundle args=new Bundle();		
		// Each setObject call returns an int id for the stored object, and the fragment later
		// reads the objects back from shared memory through these ids.
		args.putInt(InboundPublishFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));		
		args.putInt(InboundPublishFragment.ArgMessageType, getSharedMemory().setObject(messageType));
		
		final PublishingData pd = new PublishingData(messageType,inboundMessage);
		args.putInt("SMID:argPublishingData:Publish:Fragment",getSharedMemory().setObject(pd));
				
		InboundPublishFragment draftPublishFragment=new InboundPublishFragment();
		draftPublishFragment.setArguments(args);
		
		// The retained fragment keeps pd, the same object placed in shared memory above.
		mRetainedFragment.setPublishingData(pd);
		return draftPublishFragment;
	}
    @Override
    protected InboundRetainedFragment getRetainedFragment() {
        return (InboundRetainedFragment)super.getRetainedFragment();
    }
	@Override
	protected InboundRetainedFragment createRetainedFragment() {
		return new InboundRetainedFragment();
	}


/**
 * Adds the inbound message to RetainedFragment's state as a plain holder.
 */
public static class InboundRetainedFragment extends RetainedFragment{
	private InboundMessage mInboundMessage;
	public void setInboundMessage(InboundMessage inboundMessage){
		this.mInboundMessage=inboundMessage;
	}
	public InboundMessage getInboundMessage(){
		return mInboundMessage;
	}
}

}
