/*
 * Drives a pick-then-save workflow screen. Subclasses supply the selectable items, copy the user's
 * selection into a ProfileWorkflowUpdateRequestDTO and send it, while this class handles shared
 * state, the Done action and the request outcome. The inbound message, audience profile and last
 * sent DTO are held in an InboundProfileWorkflowRetainFragment that is found or added by tag, so a
 * recreated instance reattaches to the same state. Pressing Done hands the message to the retained
 * fragment's startRequest, and onStartRequest builds and sends the DTO on a worker thread. When
 * building the request and preparing the result, a present inbound message takes precedence over
 * the audience profile.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractWorkflowFragment<T> extends BaseItemSelectionFragment implements InboundMessagePreRequestFragment.WebServiceRequestListener<T> {
	
	/**
	 * Holds the message, profile and sent DTO; the getters below all read through it, so
	 * onActivityCreated must set it before any of them is called.
	 */
	protected InboundProfileWorkflowRetainFragment<T> mWorkFragment;
	/**
	 * Captured in onCreateOptionsMenu; it is disabled while a request runs and re-enabled when the
	 * request fails.
	 */
	protected MenuItem mMenuDoneItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		// Looks up an existing retained fragment first, so a recreated fragment reuses the state
		// it already holds instead of starting blank.
		mWorkFragment = (InboundProfileWorkflowRetainFragment<T>) fm.findFragmentByTag(getRetainedFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = createRetainedFragment();
			fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
		}

		// Re-registered on every creation so request results reach the current instance rather
		// than a discarded one.
		mWorkFragment.setRequestCallback(this);

		InboundMessage retainedInboundMessage = getInboundMessage();
		// Seeds the retained fragment only when it has no message yet, so a value already held
		// wins over the one stored under the subclass key.
		if (retainedInboundMessage == null && hasRetainedValueForKey(getKeyForArgInboundMessage())) {
			retainedInboundMessage = (InboundMessage) getReatinedValue(getKeyForArgInboundMessage());
			mWorkFragment.setInboundMessage(retainedInboundMessage);
		}
		AudienceProfile retainedAudienceProfile = getAudienceProfile();
		if (retainedAudienceProfile == null && hasRetainedValueForKey(getKeyForArgAudienceProfile())) {
			retainedAudienceProfile = (AudienceProfile) getReatinedValue(getKeyForArgAudienceProfile());
			mWorkFragment.setAudienceProfile(retainedAudienceProfile);
		}

		// Starts with the list hidden; later steps call setListShown(true) to bring it back.
		setListShown(false);
	}

	protected InboundProfileWorkflowRetainFragment<T> createRetainedFragment() {
		return new InboundProfileWorkflowRetainFragment<T>();
	}

	/**
	 * A subclass that uses its own retained type overrides this tag as well, so the lookup cannot
	 * return an instance of another class.
	 */
	protected String getRetainedFragmentTag() {
		return "profileWorkflowRetainedFragment";
	}

	/**
	 * Key under which the inbound message was handed in; it is consulted only when the retained
	 * fragment has no message.
	 */
	protected abstract String getKeyForArgInboundMessage();

	protected abstract String getKeyForArgAudienceProfile();

	@Override
	protected String getEmptyText() {
		return getResources().getString(R.string.no_results_message);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuDoneItem = menu.findItem(R.id.menu_done);
		mMenuDoneItem.setVisible(true);
	}

	@Override
	public void onActionBarItemDoneClicked() {
		// Hiding the list and disabling Done stops a second tap from starting another request
		// while this one runs.
		setListShown(false);
		mMenuDoneItem.setEnabled(false);
		InboundMessage inboundMessage = getInboundMessage();
		// The list has one entry, the current message, even when that message is null.
		mWorkFragment.startRequest(Arrays.asList(inboundMessage));
	}

	@Override
	public void onStartRequest(final NetworkListener<T> listener, final String requestTag) {
		// The DTO is built and sent off the UI thread, and the same NetworkListener serves as both
		// the success and the error listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<SelectableItem> selectedItems  = getSelectedItems();
				ProfileWorkflowUpdateRequestDTO requestDTO = createProfileWorkflowUpdateRequestDTO();
				requestDTO = updateProfileWorkflowUpdateRequestDTO(selectedItems, requestDTO);
				// Stored before sending so the subclass can read back exactly what was sent when
				// the response arrives.
				mWorkFragment.setProfileRequestDTO(requestDTO);
				sendRequest(requestDTO, listener, listener);
			}
		}).start();
	}
	
	/**
	 * Fills in only the universal profile key list. A message whose sender has key K gives [K];
	 * with no message the key of the audience profile's first social profile is used; with
	 * neither, the DTO goes out without a key list.
	 */
	private ProfileWorkflowUpdateRequestDTO createProfileWorkflowUpdateRequestDTO() {
		ProfileWorkflowUpdateRequestDTO requestDTO = new ProfileWorkflowUpdateRequestDTO();
		AudienceProfile audienceProfile = getAudienceProfile();
		InboundProfile inboudnProfile =  getSenderProfile();
		
		if (audienceProfile == null && inboudnProfile == null) {
			return requestDTO;
		}
		if (inboudnProfile != null) {
			requestDTO.setUniversalProfileKeyList(Arrays.asList(inboudnProfile.getUniversalProfileKey()));
		} else {
			requestDTO.setUniversalProfileKeyList(Arrays.asList(audienceProfile.getSocialProfiles().get(0)
					.getUniversalProfileKey()));
		}
		return requestDTO;
	}
	
	@Override
	public void onRequestFinished(T response, String requestTag) {
		
		InboundMessage inboundMessage = getInboundMessage();
		AudienceProfile audienceProfile = getAudienceProfile();
		
		// With neither a message nor a profile there is nothing to update, and the subclass hook
		// is skipped.
		if (audienceProfile == null && inboundMessage == null) {
			return;
		}
		
		// Ensures the object being updated has a properties object; when both are present, only
		// the message's WorkflowProperties is prepared.
		if (inboundMessage != null) {
			if (inboundMessage.getWorkflowProperties() == null){
				inboundMessage.setWorkflowProperties(new WorkflowProperties());
			}
		} else {
			
			if (audienceProfile.getProfileWorkflowProperties() == null) {
				audienceProfile.setProfileWorkflowProperties(new ProfileWorkflowProperties());
			}
		}
		
		
		onWorkflowUpdateRequestFinished(response);

	}
	
	@Override
	public void onRequestFailed(NetworkError error, String requestTag) {
		// Failure path: the error is shown, and the list and Done come back so the user can retry.
		String errorMessage = VolleyUtils.getMessage(error);
		ViewUtils.showErrorInToast(errorMessage,getActivity());
		mMenuDoneItem.setEnabled(true);
		setListShown(true);
	}

	/*
	 * VIEW METHODS. 
	 */

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		// Adds the selection callbacks to the types the base class collects; ListsActivity
		// implements them.
		callbackClasses.add(BaseItemSelectionFragment.Callbacks.class);
		return callbackClasses;
	}

	protected InboundMessage getInboundMessage() {
		return mWorkFragment.getInboundMessage();
	}

	protected InboundProfile getSenderProfile() {
		InboundMessage inboundMessage = getInboundMessage();
		// With no message there is no sender profile, so this returns null.
		return (inboundMessage == null) ? null : inboundMessage.getSenderProfile();
	}

	protected AudienceProfile getAudienceProfile() {
		return mWorkFragment.getAudienceProfile();
	}

	protected ProfileWorkflowProperties getProfileWorkflowProperties() {
		// Requires an audience profile to be set.
		return getAudienceProfile().getProfileWorkflowProperties();
	}

	protected abstract void sendRequest(ProfileWorkflowUpdateRequestDTO requestDTO,
			SuccessListener<T> successListener, ErrorListener errorListener);

	protected abstract void onWorkflowUpdateRequestFinished(T response);

	/**
	 * Subclasses copy the selection into the DTO; the returned DTO replaces the one passed in.
	 */
	protected abstract ProfileWorkflowUpdateRequestDTO updateProfileWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, ProfileWorkflowUpdateRequestDTO requestDTO);

	/*
	 * DATA MODEL
	 */

	public static class InboundProfileWorkflowRetainFragment<T> extends InboundMessagePreRequestFragment<T> {

		private InboundMessage mInboundMessage;
		private AudienceProfile mAudienceProfile;
		/**
		 * The DTO last sent, read back when the response arrives.
		 */
		private ProfileWorkflowUpdateRequestDTO mRequestDTO;

		public InboundMessage getInboundMessage() {
			return mInboundMessage;
		}

		public void setInboundMessage(InboundMessage inboundMessage) {
			mInboundMessage = inboundMessage;
		}

		public AudienceProfile getAudienceProfile() {
			return mAudienceProfile;
		}

		public void setAudienceProfile(AudienceProfile audienceProfile) {
			mAudienceProfile = audienceProfile;
		}

		public ProfileWorkflowUpdateRequestDTO getProfileRequestDTO() {
			return mRequestDTO;
		}

		public void setProfileRequestDTO(ProfileWorkflowUpdateRequestDTO requestDTO) {
			mRequestDTO = requestDTO;
		}

	}
}
