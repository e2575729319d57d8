/*
 * A form for renaming an asset and editing its description, saved through a worker fragment found
 * or added under a fixed tag. onActivityCreated connects the worker, gives it the asset, and fills
 * the two fields. Save checks the name, then calls startRequest on the worker, which calls back
 * onStartRequest to send the update. On success, the name and description from the server response
 * go to the host's Callbacks. On failure, only an error toast is shown.
 */
package com.brarerix.android.ui.sam.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class EditInfoFragment extends BaseUIFragment implements
		WebServiceDataListener<SocialMediaAsset> {
	public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO";

	/**
	 * Holds the asset being edited and runs the update request. Because shouldAutoInitiateRequest
	 * returns false, nothing is sent until onSaveClicked calls startRequest.
	 */
	public static class WorkerFragment extends
			BaseWebServiceFragment<SocialMediaAsset> {
		private SocialMediaAsset mSocialMediaAsset;

		public SocialMediaAsset getSocialMediaAssetRestDTO() {
			return mSocialMediaAsset;
		}

		public void setSocialMediaAssetRestDTO(
				SocialMediaAsset socialMediaAsset) {
			mSocialMediaAsset = socialMediaAsset;
		}

		@Override
		protected boolean shouldAutoInitiateRequest() {
			return false;
		}
	}

	/**
	 * Implemented by the host, for example EditInfoActivity, to receive the values the server
	 * confirmed after a successful update.
	 */
	public interface Callbacks {
		void onInfoUpdated(String name, String description);
	}

	private EditText mName;
	private EditText mDescription;

	private WorkerFragment mWorkerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_sam_info,
				container, false);

		mName = (EditText) view.findViewById(R.id.name);
		mDescription = (EditText) view.findViewById(R.id.description);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getFragmentManager();
		mWorkerFragment = (WorkerFragment) fm
				.findFragmentByTag(getWorkerFragmentTag());

		// A worker already registered under the tag is reused with its asset and state. A new one
		// is added only when none is found.
		if (mWorkerFragment == null) {
			mWorkerFragment = new WorkerFragment();
			fm.beginTransaction()
					.add(mWorkerFragment, getWorkerFragmentTag()).commit();
		}
		// The callback is set on every activity creation, so request events reach the current
		// fragment instance.
		mWorkerFragment.setRequestCallback(this);

		// The worker's asset is replaced only when a retained value exists. Otherwise the asset it
		// already holds is kept.
		if (hasRetainedValueForKey(ArgSocialMediaAssetRestDTO)) {
			SocialMediaAsset socialMediaAsset = (SocialMediaAsset) getReatinedValue(ArgSocialMediaAssetRestDTO);
			mWorkerFragment.setSocialMediaAssetRestDTO(socialMediaAsset);
		}

		SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();
		if (socialMediaAsset != null) {
			mName.setText(socialMediaAsset.getName());
			mDescription.setText(socialMediaAsset.getDescription());
		}
	}

	private String getWorkerFragmentTag() {
		return "WorkerFragment:EditInfoFragment";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionHandled = false;
		switch (item.getItemId()) {
		case R.id.menu_save:
			actionHandled = true;
			onSaveClicked();
			break;
		}

		return actionHandled;
	}

	private void onSaveClicked() {
		String name = getName();
		// Only the name is checked. An empty description is allowed and sent as an empty string.
		if(TextUtils.isEmpty(name)) {
			ViewUtils.showErrorInToast(R.string.blank_name_not_allowed, getActivity());
		} else {
			mWorkerFragment.startRequest();
		}
	}

	@Override
	public void onStartRequest(NetworkListener<SocialMediaAsset> listener,
			int requestCode, String requestTag) {
		SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();
		// If the worker holds no asset, no progress dialog appears and no update is sent.
		if (socialMediaAsset != null) {
			showProgressDialogFragment(R.string.updating_asset);

			String assetId = socialMediaAsset.getId();

			// The request body is a fresh object carrying only the id, the name and the
			// description, so other fields of the loaded asset are not sent.
			SocialMediaAsset putRestDTO = new SocialMediaAsset();
			putRestDTO.setId(assetId);
			putRestDTO.setName(getName());
			putRestDTO.setDescription(getDescription());
			new SAMService().updateAsset(assetId, putRestDTO, listener,
					listener);
		}
	}

	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		dismissProgressDialogFragment();
		ViewUtils.showSuccessInToast(R.string.asset_updated, getActivity());

		// The values passed to the host come from the server response the worker holds, not from
		// the text fields.
		SocialMediaAsset updatedSocialMediaAsset = mWorkerFragment.getData();
		String name = updatedSocialMediaAsset.getName();
		String description = updatedSocialMediaAsset.getDescription();

		Callbacks callback = getCallback(Callbacks.class);
		if (callback != null) {
			callback.onInfoUpdated(name, description);
		}
	}

	@Override
	public void onRequestFailed(NetworkError error, int requestCode,
			String requestTag) {
		dismissProgressDialogFragment();
		ViewUtils.showErrorInToast(R.string.failed_to_update_asset,
				getActivity());
	}

	private String getName() {
		return mName.getText().toString();
	}

	private String getDescription() {
		String description = mDescription.getText().toString();
		if (description == null) {
			description = "";
		}
		return description;
	}

	/**
	 * Registering Callbacks here lets getCallback(Callbacks.class) resolve the host in
	 * onRequestFinished.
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
