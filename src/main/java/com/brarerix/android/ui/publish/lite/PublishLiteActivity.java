/*
 * Hosts the lite publishing flow as a single-pane activity. It creates a PublishLiteFragment and
 * receives the callbacks of the editors, workflow list, media preview and dialogs. The inbound
 * message, message type and PublishingData are kept in a RetainedFragment, found by a
 * class-specific tag, so they survive recreation of the activity. These values are read from the
 * launching intent's shared memory only when that fragment is first made. Results from account
 * selection, media capture, custom URLs, asset selection and the circle picker arrive in
 * onActivityResult, update PublishingData and are forwarded to the main fragment.
 */
package com.brarerix.android.ui.publish.lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.PublishingWorkflowListFragment;
import com.brarerix.android.ui.publish.listeners.OnPublishingActionListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.lite.GPlus.GPLusCircleActivity;
import com.brarerix.android.ui.publish.lite.GPlus.GPlusLiteEditorFragment;
import com.brarerix.android.ui.publish.lite.GPlus.ListItemDataSource;
import com.brarerix.android.ui.publish.quickpublish.preview.MediaPreviewFragment;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.List;
import java.util.Map;

public class PublishLiteActivity extends SinglePaneActivity implements AbstractBasePublishFragment.Callbacks,
		AbstractSimpleTextEditor.Callbacks,
		PublishingWorkflowListFragment.WorkflowItemViewClickListener,
        GPlusLiteEditorFragment.Callback,
        MediaPreviewFragment.Callbacks, ConfirmationDialogFragment.Callbacks, DateTimePickerDialogFragment.Callbacks {

	/**
	 * These keys name the shared-memory ids carried in intents. The third key also carries the
	 * circle picker's result back.
	 */
	public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:PublishLite:Activity";
	public static final String MessageTypeSharedMemId = "SMID:argMessageType:PublishLite:Activity";
	public static final String GPlusSelectedValues = "SMID:argSelectedValues:PublishLite:Activity";

	/**
	 * This is a cache. It stays null until onCreatePane or getRetainedFragment finds or creates
	 * the fragment.
	 */
	private RetainedFragment mRetainedFragment;
    /**
     * Holds the editor that last opened the circle picker. It is a plain field, so it is empty
     * after recreation until onActivityResult looks the editor up again.
     */
    private GPlusLiteEditorFragment mGPlusLiteEditorFragment;
	
	@Override
	protected Tag getScreenTag() {
		return Module.PUBLISHING;
	}

	@Override
    protected Fragment onCreatePane() {
		FragmentManager fm = getSupportFragmentManager();
		// On recreation the retained fragment is found by its tag and its stored state is reused.
		// Intent values are read only when the fragment is created here for the first time.
		mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
    	if (mRetainedFragment == null) {
    		mRetainedFragment = new RetainedFragment();
    		fm.beginTransaction()
    				.add(mRetainedFragment, getRetainedFragmentTag())
    				.commit();
    		
    		InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
    		mRetainedFragment.setInboundMessage(inboundMessage);
    		
    		Integer messageType = (Integer) getSharedMemObjectFromIntent(MessageTypeSharedMemId);
    		mRetainedFragment.setMessageType(messageType);
    		
    		// The type read from the intent must not be null, because Long.valueOf(int) unboxes
    		// it.
    		PublishingData publishingData = new PublishingData(Long.valueOf(messageType), inboundMessage, true);
    		mRetainedFragment.setPublishingData(publishingData);
    	}

		String title = getTitleForMessageType();
		setActivityTitle(title);
		
		// Each value is placed in shared memory and only its int id goes into the bundle. These
		// keys end in "Fragment" and are separate from the activity's intent keys.
		Bundle args = new Bundle();
		args.putInt("SMID:argInboundMessage:PublishLite:Fragment", getSharedMemory().setObject(mRetainedFragment.getInboundMessage()));
		args.putInt("SMID:argMessageType:PublishLite:Fragment", getSharedMemory().setObject(mRetainedFragment.getMessageType()));
		args.putInt("SMID:argPublishingData:PublishLite:Fragment", getSharedMemory().setObject(mRetainedFragment.getPublishingData()));
		
		PublishLiteFragment fragment = new PublishLiteFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onAddAccountButtonClicked(BaseLiteEditorFragment fragment) {
		InboundMessage inboundMessage = getRetainedFragment().getInboundMessage();
		List<String> types = inboundMessage.getChannelType().getAccountTypes();
		List<AccountType> supportedAccountTypes = AccountType.getAccountTypes(types);
		List<Long> selectedAccountIds = getSelectedAccountIds();
		PublishingData data = getRetainedFragment().getPublishingData();
		Long messageType = data.getMessageType();
		boolean activeOnly = false;
		// Comparing longValue() checks the numbers rather than Long identity. Only Instagram
		// comments restrict the picker to active accounts.
		if (messageType.longValue() == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
			activeOnly = true;
		}
		PublishingHelper.onAddAcountsButtonClicked(this, false, false, supportedAccountTypes, selectedAccountIds, null, false, activeOnly);
	}

	@Override
	public void onAdditionalInfoButtonClicked(ChannelType channelType, Object userInfo) {
	}

	@Override
	public void updateMessageActions(Map<PublishingActionType, ActionButtonState> publishingActions) {
		// These three callbacks only forward to the pane fragment, which must be a
		// PublishLiteFragment or the cast fails.
		PublishLiteFragment fragment = getMainFragment();
		fragment.onAddMessageActions(publishingActions);
	}

	@Override
	public void onDescriptionChanged(String description) {
		PublishLiteFragment fragment = getMainFragment();
		fragment.onTitleOrDescriptionChanged(description);
	}

	@Override
	public void onEditorActive() {
		PublishLiteFragment fragment = getMainFragment();
		fragment.onEditorActive();
	}
	
	@Override
	public void onHandleMediaIntent(Intent mediaIntent, PublishingActionType publishingActionType) {
		// Each action is reported through notifyAction before PublishingHelper handles it.
		notifyAction(ActionHelper.getPublishingActionType(publishingActionType));
		PublishingHelper.onHandlePublishingMediaIntent(this, publishingActionType, mediaIntent);
	}

	@Override
	public void onHandlePublishingAction(PublishingActionType publishingActionType, Object... object) {
		notifyAction(ActionHelper.getPublishingActionType(publishingActionType));
		// The channel type comes from the editor currently shown in the main fragment.
		ChannelType channelType = getMainFragment().getCurrentChannelType();
		PublishingHelper.onHandlePublishingAction(this, publishingActionType, channelType, object);
	}
	
	@Override
	public void onWorkflowItemViewClicked(PublishingWorkflowProperty publishingWorkflowProperty, PublishingData data) {
		notifyAction(ActionHelper.getPublishingWorkflowProperty(publishingWorkflowProperty));
		PublishingHelper.onWorkflowItemViewClicked(this, publishingWorkflowProperty, data);
	}
	
	@Override
	public void onWorkflowPropertiesItemViewClicked(PublishingData data) {
		PublishingHelper.onWorkflowPropertiesItemViewClicked(this, data);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		// Read once up front for the branches that update or pass on the publishing data.
		PublishingData publishingData = getRetainedFragment().getPublishingData();
		switch (requestCode) {
		// account selection
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_ACCOUNT_SELECTION_LIST:
			if (resultCode == RESULT_OK) {
				// The returned accounts are turned into ids and stored with no group ids. The main
				// fragment is then refreshed, and the ids are remembered per channel type as the
				// last selection.
				Integer selectedAccountsSharedMemId = returnIntent.getExtras().getInt("SMID:SelectedAccount:AccountSelection:Activity");
				List<Account> selectedAccounts = (List<Account>) getSharedMemory().getObject(selectedAccountsSharedMemId);
				List<Long> selectedAccountIds = BootstrapUtil.getAccountIds(selectedAccounts);
				publishingData.updateAccountIdsAndAccountGroupIds(selectedAccountIds, null);
				getMainFragment().onPublishingAccountsChange();
				InboundMessage inboundMessage = getRetainedFragment().getInboundMessage();
				UsageUtil.setLastSelectedAccountsForChannelType(inboundMessage.getChannelType(), selectedAccountIds);
			}
			break;
		
		// media picked, captured or edited
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_PHOTO:
		// All four capture and gallery codes share one path. The request code is passed along so
		// the fragment can tell them apart, and cancelled results are ignored.
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_VIDEO:
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_IMAGE_GALLERY:
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_VIDEO_GALLERY:
			if (resultCode == RESULT_OK) {
				getMainFragment().onMediaUpdated(requestCode, returnIntent);
			}
			break;
			
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CUSTOM_URLS:
			// Custom URL results go to the helper whatever the result code, with the main fragment
			// cast to OnPublishingActionListener.
			PublishingHelper.onActivityResult((BaseActivity) this, requestCode, resultCode, returnIntent, publishingData,
					(OnPublishingActionListener) getMainFragment());
			break;

		// SAM assets selected
		case IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM:
			if (resultCode == RESULT_OK) {
				getMainFragment().onSAMAssetsSelected(returnIntent);
			}
			break;

        // Google+ circles selected
        case IntentRequestCodeConstants.REQUEST_CODE_OPEN_GPLUS_ACTIVITY:
            if (resultCode == RESULT_OK) {
                // A missing extra yields id 0.
                int sharedMemId = returnIntent.getIntExtra(GPlusSelectedValues, 0);
                List<Object> selectedValues = (List) getSharedMemory().getObject(sharedMemId);
                // After recreation the field is empty; the editor is found in its frame again.
                Fragment editorFragment = getSupportFragmentManager().findFragmentById(R.id.channel_editor_frame);
                // The field is replaced only when it is empty and the frame holds a GPlus editor.
                // If neither gives an editor, the selection is dropped.
                if (mGPlusLiteEditorFragment == null && editorFragment instanceof GPlusLiteEditorFragment) {
                    mGPlusLiteEditorFragment = (GPlusLiteEditorFragment) editorFragment;
                }
                if (mGPlusLiteEditorFragment != null) {
                    mGPlusLiteEditorFragment.setSelectedCircleValues(selectedValues);
                }
            }
            break;

        default:
			// Any other request code goes to the helper, with the main fragment cast to a workflow
			// item change listener.
			PublishingHelper.onActivityResult((BaseActivity) this, requestCode, resultCode, returnIntent, publishingData,
					(OnPublishingWorkflowItemChangeListener) getMainFragment());
			break;
		}
	}
	
	@Override
	public void onDialogDateTimeChanged(DateTimePickerDialogFragment dialogFragment, Long dateInMillis) {
		PublishingData data = getRetainedFragment().getPublishingData();
		// The picked date is stored first, so the schedule row redrawn next shows it.
		data.setScheduledDate(dateInMillis);
		getMainFragment().onWorkflowItemChanged(PublishingWorkflowProperty.Schedule);
	}

	@Override
	public void onPublishingRequestHandled() {
		// Finishing with RESULT_OK tells the caller that the publish request went through.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onPublishWorkflowToggleClicked() {
		notifyAction(PublishingAction.PublishWorkflowToggle);
	}
	
	
	private PublishLiteFragment getMainFragment() {
		return (PublishLiteFragment) getFragment();
	}
	
	private String getTitleForMessageType() {
    	RetainedFragment retainedFragment = getRetainedFragment();
    	// Returns null before the retained fragment can be found. A type with no known title falls
    	// back to the generic new-message string.
    	if (retainedFragment == null) {
    		return null;
    	}

    	Integer messageType = retainedFragment.getMessageType();
    	String title = MessageUtil.getTitleForMessageType(messageType);
    	if (TextUtils.isEmpty(title)) {
    		title = ResourceUtils.stringFromResource(R.string.new_message, getApplicationContext());
    	}

    	return title;
    }
	
	private List<Long> getSelectedAccountIds() {
		PublishingData data = getRetainedFragment().getPublishingData();
		// Returns null when no publishing data is stored.
		return data == null ? null : data.getAccountIds();
	}
	
	@Override
	public void onBackPressed() {
		PublishLiteFragment publishFragment = getMainFragment();
		if (publishFragment != null) {
			// When the fragment asks for confirmation, a dialog opens instead of closing the
			// screen. Its title, message and button label are passed as shared-memory ids.
			boolean shouldConfirm = publishFragment.shouldConfirmationOnExit();
			if(shouldConfirm) {
				Bundle args = new Bundle();
				args.putInt("argDialogTitle", 
						getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.quick_post)));
				
				args.putInt("argDialogMessage", 
						getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.discard_message)));
				
				// Unlike the two strings above, the positive button label is stored as a resource
				// id.
				args.putInt("argPositiveButtonTitle", 
						getSharedMemory().setObject(R.string.discard));
				showDialogFragment(ConfirmationDialogFragment.class, args, "confirmationDialogFragmentTag");
			} else {
				super.onBackPressed();
			}
		}
	}
	

	@Override
	public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
		// Discarding finishes with RESULT_CANCELED, so the caller can tell a discard from a
		// publish.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
		
	}


	// InboundMessageRetainedFragment
	// ------------------------------------
	private RetainedFragment getRetainedFragment() {
		// Lazily finds the fragment by tag. It can still return null if nothing was added under
		// that tag.
		if (mRetainedFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
		}
		return mRetainedFragment;
	}

	private String getRetainedFragmentTag() {
		// The tag includes the runtime class name, so each subclass keeps its own retained
		// fragment.
		return getClass().getName() + ":InboundMessageRetainedFragmentTag";
	}

    /**
     * Media preview changes need no handling at this level.
     */
    @Override
    public void onMediaMetadataUpdatedInPreview(Media media) {
    }

    @Override
    public void onMediaRemovedFromPreview(Media media, List<Media> medias) {
    }
	
	/**
	 * Adds the message type and publishing data to the retained inbound-message fragment. The
	 * activity and PublishLiteFragment both work on this same PublishingData instance.
	 */
	public static class RetainedFragment extends InboundMessageRetainedFragment {

		private Integer mMessageType;
		
		private PublishingData mPublishingData;

		public Integer getMessageType() {
			return mMessageType;
		}

		public void setMessageType(Integer messageType) {
			this.mMessageType = messageType;
		}

		public PublishingData getPublishingData() {
			return mPublishingData;
		}

		public void setPublishingData(PublishingData publishingData) {
			this.mPublishingData = publishingData;
		}

	}

    @Override
    public void onGPlusCirclesClicked(GPlusLiteEditorFragment gPlusLiteEditorFragment, ListItemDataSource dataSource) {
        Intent intent = new Intent(this, GPLusCircleActivity.class);
        // The data source travels through shared memory. The editor is remembered so the circle
        // result can be delivered to it in onActivityResult.
        putExtraWithSharedMemKey(intent, "SMID:ItemConstructor:GPLusCircleActivity", dataSource);
        mGPlusLiteEditorFragment = gPlusLiteEditorFragment;
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_GPLUS_ACTIVITY);
    }
}
