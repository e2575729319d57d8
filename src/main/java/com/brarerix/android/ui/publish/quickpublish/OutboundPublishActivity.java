/*
 * Opens an outbound message for editing or republishing. configureRetainedFragment copies the
 * message from the launching intent into the retained fragment. createPublishingFragment picks the
 * screen title from the retained PublishingMode, stores the message and a PublishingData in shared
 * memory for the fragment, and chooses either a DraftPublishFragment or an
 * OutboundPublishFragment. onAddButtonClicked opens account selection through PublishingHelper,
 * and it restricts by account type only when editing a draft.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.SelectedAccountsHorizontalListFragment;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.util.BootstrapUtil;

import java.util.ArrayList;
import java.util.List;

public class OutboundPublishActivity extends MultiChannelPublishActivity {
	public static final String OutboundMessageSharedMemId = "SMID:argOutboundMessage:OutboundPublish:Activity";
	@Override
	protected void configureRetainedFragment() {
		if(intentHasExtra(OutboundMessageSharedMemId)){
			final BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getSharedMemObjectFromIntent(OutboundMessageSharedMemId);		
			((OutboundRetainedFragment) mRetainedFragment).setOutboundMessage(outboundMessage);
				
		}
	}
	@Override
	protected AbstractBasePublishFragment createPublishingFragment() {
		final BaseOutboundMessage outboundMessage = getRetainedFragment().getOutboundMessage();
		final PublishingMode publishingMode = getRetainedFragment().getPublishingMode();
		// A null mode would throw a NullPointerException here. EDIT_DRAFT and REPUBLISH_POST get
		// their own titles, and every other mode falls to the edit-post title.
		switch (publishingMode) {
		case EDIT_DRAFT:
			
			setActivityTitle(R.string.edit_draft);
			break;
		case REPUBLISH_POST:
			
			setActivityTitle(R.string.republish_post);
			break;
		default:
			
			setActivityTitle(R.string.edit_post);
			break;
		}
		
		Bundle args=new Bundle();
		args.putInt(OutboundPublishFragment.ArgOutboundMessage, getSharedMemory().setObject(outboundMessage));
		
		final PublishingData pd = new PublishingData(publishingMode,outboundMessage);
		args.putInt("SMID:argPublishingData:Publish:Fragment",getSharedMemory().setObject(pd));
				
		AbstractBasePublishFragment draftPublishFragment = null;
		// A Message, or any message being republished, uses the draft editor. For example, a
		// non-Message outbound message in EDIT_DRAFT mode goes to OutboundPublishFragment.
		if(outboundMessage instanceof Message || publishingMode==PublishingMode.REPUBLISH_POST){
			draftPublishFragment = new DraftPublishFragment();
		}else{
			draftPublishFragment = new OutboundPublishFragment();
		}

		draftPublishFragment.setArguments(args);
		
		// onAddButtonClicked later reads the account ids and the message type from this retained
		// PublishingData.
		getRetainedFragment().setPublishingData(pd);
		return draftPublishFragment;
	}
	@Override
	public void onAddButtonClicked(SelectedAccountsHorizontalListFragment fragment) {		
		PublishingMode publishingMode = getRetainedFragment().getPublishingMode();
		List<Long> selectedAccountIds = getRetainedFragment().getPublishingData().getAccountIds();
		
		if(publishingMode==PublishingMode.EDIT_DRAFT){
			final PublishingData publishingData = getRetainedFragment().getPublishingData();
			final Long messageType = publishingData.getMessageType();
			// Both sides are Long objects, so they are compared as long values because == would
			// compare references; a null messageType throws here.
			final boolean isUpdateType = (messageType.longValue()==MessageConstants.UPDATE_TYPE_CODE.longValue());
			List<AccountType> accountTypesForPublishing = null;
			if(isUpdateType)
				accountTypesForPublishing=BootstrapUtil.getSupportedAccountTypesForPublishing();	
			else{
				// use the channel type of the first known selected account
				for (Long accountId : selectedAccountIds) {
					Account account = BootstrapUtil.getAccount(accountId);
					// Accounts that BootstrapUtil cannot resolve are skipped, and if none resolves
					// the list stays null. For example, with ids [7, 9] where 7 is unknown and 9
					// resolves, only account 9's channel type is used.
					if(account!=null){
						AccountType accountType = account.getChannelAccountType();
						accountTypesForPublishing=new ArrayList<AccountType>();
						accountTypesForPublishing.add(accountType);
						break;
					}
				}
			}
			// Update-type drafts allow every supported publishing account type, while other drafts
			// allow only the one type found above, or null.
			PublishingHelper.onAddAcountsButtonClicked(this, isUpdateType, false,accountTypesForPublishing, selectedAccountIds,null,false);
		}else{
			// Every other mode passes no type list, fills both id parameters with the selected
			// ids, and sets the final flag to true.
			PublishingHelper.onAddAcountsButtonClicked(this, false, false,null ,selectedAccountIds,selectedAccountIds ,true);
		}
	}
    @Override
    protected OutboundRetainedFragment getRetainedFragment() {
        return (OutboundRetainedFragment)super.getRetainedFragment();
    }
@Override
protected OutboundRetainedFragment createRetainedFragment() {
	return new OutboundRetainedFragment();
}


/**
 * Adds the outbound message to the activity's retained state.
 */
public static class OutboundRetainedFragment extends RetainedFragment{
	private BaseOutboundMessage mOutboundMessage;
	public BaseOutboundMessage getOutboundMessage() {
		return mOutboundMessage;
	}
	public void setOutboundMessage(BaseOutboundMessage outboundMessage) {
		this.mOutboundMessage = outboundMessage;
	}
	
}
}
