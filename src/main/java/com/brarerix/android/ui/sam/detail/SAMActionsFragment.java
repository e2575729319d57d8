/*
 * The action bar for one asset. It builds the buttons the asset allows, forwards most taps to the
 * host, and runs deletion itself. The asset lives on a tagged WorkerFragment set up in
 * setupRetainedFragment. Delete first shows a confirmation dialog. The positive button points the
 * worker at mDeleteAssetListener and starts the request. Only a true response reports Delete to
 * the host.
 */
package com.brarerix.android.ui.sam.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.common.inbound.message.actions.ActionsFragment;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SAMActionsFragment extends ActionsFragment implements
		ConfirmationDialogFragment.Callbacks {
	public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO:ActionsFragment";

	/**
	 * Each value is stored as the userInfo of its ActionInfo and comes back in
	 * onActionButtonClicked.
	 */
	public static enum SAMAction {
		Edit, Suggest, Publish, Download, Delete, Macro
	}

	public static interface Callbacks {
		void onSAMActionClicked(SAMAction action,
				SocialMediaAsset socialMediaAsset);

		void onDownloadAsset(SocialMediaAsset socialMediaAsset);
	}

	/**
	 * Holds the asset and runs the delete request, whose Boolean result means success. Because
	 * shouldAutoInitiateRequest returns false, nothing is sent until the user confirms deletion.
	 */
	public static class WorkerFragment extends BaseWebServiceFragment<Boolean> {
		private SocialMediaAsset mSocialMediaAsset;
		private boolean isEditModeEnabled;

		public SocialMediaAsset getSocialMediaAssetRestDTO() {
			return mSocialMediaAsset;
		}

		public void setSocialMediaAssetRestDTO(
				SocialMediaAsset socialMediaAsset) {
			mSocialMediaAsset = socialMediaAsset;
		}

		public boolean getIsEditModeEnabled() {
			return isEditModeEnabled;
		}

		public void setIsEditModeEnabled(boolean isEditModeEnabled) {
			this.isEditModeEnabled = isEditModeEnabled;
		}

		@Override
		protected boolean shouldAutoInitiateRequest() {
			return false;
		}
	}

	private WorkerFragment mWorkerFragment;

	@Override
	protected void setupRetainedFragment() {
		FragmentManager fm = getFragmentManager();
		mWorkerFragment = (WorkerFragment) fm
				.findFragmentByTag(getRetainedFragmentTag());

		if (mWorkerFragment == null) {
			mWorkerFragment = new WorkerFragment();
			fm.beginTransaction()
					.add(mWorkerFragment, getRetainedFragmentTag()).commit();
		}

		// The worker's asset is replaced only when a retained value exists for the key.
		if (hasRetainedValueForKey(ArgSocialMediaAssetRestDTO)) {
			SocialMediaAsset socialMediaAsset = (SocialMediaAsset) getReatinedValue(ArgSocialMediaAssetRestDTO);
			mWorkerFragment.setSocialMediaAssetRestDTO(socialMediaAsset);
		}
	}

	private String getRetainedFragmentTag() {
		return "RetainedFragment:ActionsFragment";
	}

	@Override
	protected void setupActionItems() {
		// Each SAMUtils check adds one button, in the fixed order Edit, Suggest, Publish,
		// Download, Delete, Macro. Any action whose check fails is left out, so the list may be
		// empty.
		List<ActionInfo> actions = new ArrayList<ActionInfo>();

		SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();

		if (SAMUtils.canEditAsset(socialMediaAsset)) {
			ActionInfo editAction = new ActionInfo("Edit", SAMAction.Edit);
			actions.add(editAction);
		}

		if (SAMUtils.canSuggestAsset(socialMediaAsset)) {
			ActionInfo suggestAction = new ActionInfo("Suggest",
					SAMAction.Suggest);
			actions.add(suggestAction);
		}

		if (SAMUtils.canPublishAsset(socialMediaAsset)) {
			ActionInfo publishAction = new ActionInfo("Publish",
					SAMAction.Publish);
			actions.add(publishAction);
		}

		if (SAMUtils.canDownloadAsset(socialMediaAsset)) {
			ActionInfo downloadAction = new ActionInfo("Download",
					SAMAction.Download);
			actions.add(downloadAction);
		}

		if (SAMUtils.canDeleteAsset(socialMediaAsset)) {
			ActionInfo deleteAction = new ActionInfo("Delete",
					SAMAction.Delete);
			actions.add(deleteAction);
		}

		if (SAMUtils.canAddMacro(socialMediaAsset)) {
			ActionInfo macroAction = new ActionInfo("Macro", SAMAction.Macro);
			actions.add(macroAction);
		}

		setActionItems(actions);
	}

	@Override
	protected void onActionButtonClicked(Object userInfo) {
		// A null userInfo is ignored. The cast holds because setupActionItems gives every
		// ActionInfo a SAMAction.
		if (userInfo != null) {
			SAMAction samAction = (SAMAction) userInfo;

			switch (samAction) {
			case Edit:
			case Suggest:
			case Publish:
			case Macro:
				// Edit, Suggest, Publish and Macro are forwarded as they are, together with the
				// current asset.
				Callbacks callback = getCallback(Callbacks.class);
				if (callback != null) {
					callback.onSAMActionClicked(samAction,
							getSocialMediaAssetRestDTO());
				}
				break;

			case Download:
				onDownloadClicked();
				break;

			case Delete:
				// Each dialog text is stored with retainValueInSharedMemory, and only its int key
				// goes into the arguments. The title and message are turned into strings first,
				// while the button titles pass resource ids.
				Bundle args = new Bundle();
				args.putInt("argDialogTitle",
						retainValueInSharedMemory(ResourceUtils
								.stringFromResource(R.string.delete_asset,
										getActivity())));

				args.putInt(
						"argDialogMessage",
						retainValueInSharedMemory(ResourceUtils
								.stringFromResource(
										R.string.delete_confirmation,
										getActivity())));
				args.putInt(
						"argPositiveButtonTitle",
						retainValueInSharedMemory(R.string.ok));
				args.putInt(
						"argNegativeButtonTitle",
						retainValueInSharedMemory(R.string.cancel));

				String tag = "DeleteConfirmationDialogTag";
				// Passing this as the target routes the dialog's button clicks back to
				// onPositiveButtonClicked and onNegativeButtonClicked.
				FragmentUtils.showDialogFragment(getActivity(),
						ConfirmationDialogFragment.class, args, tag, this);
				break;
			}
		}
	}

	private void onDownloadClicked() {
		SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();
		DigitalAsset digitalAsset = socialMediaAsset.getDigitalAsset();
		// The download is forwarded only when the asset has a digital asset. Otherwise the tap
		// does nothing.
		if (digitalAsset != null) {
			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onDownloadAsset(socialMediaAsset);
			}
		}
	}

	@Override
	public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
		// The delete listener is set just before startRequest, so the worker's onStartRequest
		// sends the delete call.
		mWorkerFragment.setRequestCallback(mDeleteAssetListener);
		mWorkerFragment.startRequest();
	}

	/**
	 * Cancelling sends no request and changes nothing.
	 */
	@Override
	public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {

	}

	private WebServiceDataListener mDeleteAssetListener = new WebServiceDataListener<Boolean>() {

		@Override
		public void onStartRequest(NetworkListener<Boolean> listener,
				int requestCode, String requestTag) {
			showProgressDialogFragment("Deleting Selected Asset");
			String assetId = getSocialMediaAssetRestDTO().getId();
            new SAMService().delete(assetId, listener, listener);
		}

		@Override
		public void onRequestFinished(int requestCode, String requestTag) {
			dismissProgressDialogFragment();
			Boolean response = mWorkerFragment.getData();
			// A null or false response is treated as a failure and shows the same toast as a
			// network error.
			if (response != null && response) {
				ViewUtils.showSuccessInToast("Asset deleted successfully",
						getActivity());
				Callbacks callback = getCallback(Callbacks.class);
				if (callback != null) {
					// Delete reaches the host only from here, after the server has confirmed it,
					// together with the asset the worker holds.
					callback.onSAMActionClicked(SAMAction.Delete,
							mWorkerFragment.getSocialMediaAssetRestDTO());
				}
			} else {
				ViewUtils.showErrorInToast("Failed to delete asset",
						getActivity());
			}
		}

		@Override
		public void onRequestFailed(NetworkError error, int requestCode,
				String requestTag) {
			dismissProgressDialogFragment();
			ViewUtils.showErrorInToast("Failed to delete asset", getActivity());
		}
	};

	/**
	 * Registering Callbacks here lets getCallback(Callbacks.class) resolve the host for forwarded
	 * actions.
	 */
	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}

	private SocialMediaAsset getSocialMediaAssetRestDTO() {
		return mWorkerFragment.getSocialMediaAssetRestDTO();
	}
}
