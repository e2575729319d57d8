/*
 * Shows the publish editor for an inbound message, with an extra strip of selected accounts in the
 * channel container. When the activity is created, it copies the message type and the inbound
 * message, passed as shared-memory values under its two argument keys, into its retained fragment.
 * createOrAttachFragments adds a SelectedAccountsHorizontalListFragment built from the retained
 * PublishingData, or reattaches the one the FragmentManager already holds. detachFragments
 * detaches that fragment again, and onPublishingAccountsChange forwards account changes to it.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.SelectedAccountsHorizontalListFragment;

public class InboundPublishFragment extends AbstractBasePublishFragment{
	public static final String ArgInboundMessage="SMID:argInboundMessage:InboundPublish:Fragment";
	public static final String ArgMessageType="SMID:argMessageType:InboundPublish:Fragment";
	
	private Fragment mAccountSelectionGridFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The channel container is made visible so that the account strip added in
		// createOrAttachFragments can be seen, and the method returns mRootView rather than the
		// view from super.
		super.onCreateView(inflater, container, savedInstanceState).findViewById(R.id.publish_channel_container).setVisibility(View.VISIBLE);
		return mRootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The message type is read back as a Number (Integer or Long) and converted to long for
		// the retained fragment, which stores it as a Long; a value stored under this key as any
		// other type fails the cast.
		if(hasRetainedValueForKey(ArgMessageType)){
			Number messageType = (Number) getReatinedValue(ArgMessageType);
			getRetainedFragment().setMessageType(messageType.longValue());
		}
		// The message is present only when the activity passed it; otherwise the retained fragment
		// keeps its current message.
		if(hasRetainedValueForKey(ArgInboundMessage)){
			InboundMessage inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
			getRetainedFragment().setInboundMessage(inboundMessage);
		}
	}
	

	    

	@Override
	protected void createOrAttachFragments() {
		super.createOrAttachFragments();
		
		final FragmentManager fm = getFragmentManager();

		//attach fragment to container or create fragment
		mAccountSelectionGridFragment=fm.findFragmentById(R.id.publish_channel_container);
		if(mAccountSelectionGridFragment==null){
			mAccountSelectionGridFragment=createAccountSelectionFragment();
			fm.beginTransaction().add(R.id.publish_channel_container, mAccountSelectionGridFragment).commit();			
		}else{
			//detach it, then attach it again
			if(!mAccountSelectionGridFragment.isDetached() && canDetachFragment())
				fm.beginTransaction().detach(mAccountSelectionGridFragment).commit();		
			// Attach runs in its own transaction after the optional detach, so an attached
			// fragment is detached and then re-attached, which rebuilds its view. If
			// canDetachFragment() is false, only the attach runs.
			fm.beginTransaction().attach(mAccountSelectionGridFragment).commit();	
		}
	}

	@Override
	protected void detachFragments() {
		super.detachFragments();
		
		final FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(mAccountSelectionGridFragment!=null)
			ft.detach(mAccountSelectionGridFragment);
		// commitAllowingStateLoss lets the detach go through even after the host's state has been
		// saved, where commit would throw.
		ft.commitAllowingStateLoss();
	}

private Fragment createAccountSelectionFragment() {
	Bundle args = new Bundle();

	final PublishingData publishingData = getRetainedFragment().getPublishingData();
	// Only the int id of the stored PublishingData goes into the arguments, under the key the
	// account list fragment reads.
	int publishingDataSharedMemId = retainValueInSharedMemory(publishingData);
	args.putInt("SMID:argPublishingData:AccountSelectionGrid:Fragment", publishingDataSharedMemId);
	onCreateAccountSelectionFragment(args);
	
	Fragment f=Fragment.instantiate(getActivity(), SelectedAccountsHorizontalListFragment.class.getName(), args);
	return f;
}
/**
 * Hook for subclasses to add more arguments before the account fragment is instantiated; it is
 * empty here.
 */
protected void onCreateAccountSelectionFragment(Bundle args) {}
@Override
public void onPublishingAccountsChange() {
	// The field is null until createOrAttachFragments has run, so account changes before then are
	// ignored.
	if (mAccountSelectionGridFragment != null) 
		((SelectedAccountsHorizontalListFragment)mAccountSelectionGridFragment).onAccountSelectionChanged();
}
@Override
protected InboundRetainedFragment createRetainedFragment() {
	return new InboundRetainedFragment();
}
@Override
protected InboundRetainedFragment getRetainedFragment(){
	// mWorkFragment is cast without a check, so it must be the InboundRetainedFragment made by
	// createRetainedFragment.
	return (InboundRetainedFragment) mWorkFragment;
}
public static class InboundRetainedFragment extends AbstractBasePublishFragment.AbstractBasePublishRetainedFragment{
	private InboundMessage mInboundMessage;
	private Long mMessageType;
	public InboundMessage getInboundMessage() {
		return mInboundMessage;
	}
	public void setInboundMessage(InboundMessage inboundMessage) {
		this.mInboundMessage = inboundMessage;
	}
	public Long getMessageType() {
		return mMessageType;
	}
	public void setMessageType(Long messageType) {
		this.mMessageType = messageType;
	}
	
	
}
}
