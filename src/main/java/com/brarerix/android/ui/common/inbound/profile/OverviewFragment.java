/*
 * Hosts three child fragments for profile details, workflow and comments in the frames of one tab
 * layout, and hands each its data as integer handles from retainValueInSharedMemory rather than as
 * the objects. The audience profile lives in a RetainedFragment. onActivityCreated fills it from
 * retained values when it is empty, and the child creators read it later, so it must run before
 * onStart builds the children. onStart adds missing children and reattaches existing ones. onStop
 * detaches all three in one transaction, but only when the workflow child's canDetachFragment
 * allows it, and onProfileWorkflowPropertiesUpdated turns that permission on.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.common.comments.CommentsFragment;
import com.brarerix.android.ui.common.inbound.message.AbstractInboundMessageFragment;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.android.ui.common.inbound.profile.workflow.WorkflowFragment;

/**
 * This fragment will be used as one of the tab in the profile detail
 * fragment. It hosts the profile, workflow and comments fragments
 * in its layout.
 *
 */
public class OverviewFragment extends AbstractInboundMessageFragment {
	/**
	 * Key for the audience profile among the retained values; onActivityCreated reads it only
	 * while the retained fragment still holds no profile.
	 */
	public static final String ArgAudienceProfile
		= "SMID:argAudienceProfile:Profile:Overview";
	/**
	 * Returned from getKeyForInboundMessageArg, which lets the base class find the inbound message
	 * under this key.
	 */
	public static final String ArgInboundMessage
		= "SMID:argInboundMessage:Profile:Overview";

	private View mRootView;

	/**
	 * Refreshed from the fragment manager on each onStart and reused by onStop to detach; each
	 * stays null until the first onStart.
	 */
	private Fragment mProfileFragment;
	private Fragment mWorkflowFragment;
	private Fragment mCommentsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so no layout params come from a container.
		mRootView = (ViewGroup) inflater.inflate(R.layout.tab_inbound_profile_overview, // root
																					  // view
																					  null);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AudienceProfile audienceProfile = getRetainedFragment()
			.getAudienceProfile();
		// The profile already in the retained fragment wins. The retained value is copied only
		// while that is null, and it is stored back so getAudienceProfile and the child creators
		// can see it.
		if (audienceProfile == null && hasRetainedValueForKey(ArgAudienceProfile)) {
			audienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
			getRetainedFragment().setAudienceProfile(audienceProfile);
		}
	}


	/**
	 * Creates the child fragments if missing, otherwise attaches them again
	 * (detaching first when the workflow fragment allows it)
	 */
	private void createOrAttachFragments() {
		FragmentManager fm = getFragmentManager();
		// A child already in the frame, such as one restored by the fragment manager, is reused;
		// adding a new one would stack a second fragment in the same frame.
		mProfileFragment = fm.findFragmentById(R.id.profile_content_frame);
		if (mProfileFragment == null) {
			mProfileFragment = createProfileFragment();
			fm.beginTransaction()
				.add(R.id.profile_content_frame, mProfileFragment)
				.commit();
		} else {
			// A still-attached child is detached and then reattached in separate commits, which
			// tears down and rebuilds its view so it shows current data. Without detach permission
			// only the attach is issued, and an attached child is left as it is.
			if (!mProfileFragment.isDetached() && canDetachFragment())
				fm.beginTransaction().detach(mProfileFragment).commit();
			fm.beginTransaction().attach(mProfileFragment).commit();
		}

		// Same find, add or reattach steps as for the profile frame.
		mWorkflowFragment = fm.findFragmentById(R.id.profile_workflow_frame);
		if (mWorkflowFragment == null) {
			mWorkflowFragment = createWorkflowFragment();
			fm.beginTransaction()
				.add(R.id.profile_workflow_frame, mWorkflowFragment)
				.commit();
		} else {
			if (!mWorkflowFragment.isDetached() && canDetachFragment())
				fm.beginTransaction().detach(mWorkflowFragment).commit();
			fm.beginTransaction().attach(mWorkflowFragment).commit();
		}

		// Same steps again for the comments frame.
		mCommentsFragment = fm.findFragmentById(R.id.profile_comments_frame);
		if (mCommentsFragment == null) {
			mCommentsFragment = createCommentsFragment();
			fm.beginTransaction()
				.add(R.id.profile_comments_frame, mCommentsFragment)
				.commit();
		} else {
			if (!mCommentsFragment.isDetached() && canDetachFragment())
				fm.beginTransaction().detach(mCommentsFragment).commit();
			fm.beginTransaction().attach(mCommentsFragment).commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		createOrAttachFragments();
	}

	@Override
	public void onStop() {
		// Matches the detach step in onStart: when the workflow child forbids detaching, all
		// children stay attached across the stop.
		if(canDetachFragment()) {
			FragmentManager fm = getFragmentManager();

			FragmentTransaction ft = fm.beginTransaction();
			if(mProfileFragment != null)
				ft.detach(mProfileFragment);

			if(mWorkflowFragment != null)
				ft.detach(mWorkflowFragment);
			if(mCommentsFragment != null)
				ft.detach(mCommentsFragment);

			// commitAllowingStateLoss is used because onStop can run after state has been saved,
			// when a plain commit would throw IllegalStateException.
			ft.commitAllowingStateLoss();
		}

		super.onStop();
	}

	private boolean canDetachFragment(){
		// Yields false until a workflow child has been assigned. On the very first onStart, the
		// profile block therefore never detaches.
		return mWorkflowFragment == null ? false :((WorkflowFragment)mWorkflowFragment).canDetachFragment();
	}

	//Retained Fragment to share data with other fragments
	//create - Audience Profile

	@Override
	protected RetainedFragment createRetainedFragment() {
		return new RetainedFragment();
	}
	public static class RetainedFragment
						extends InboundMessageRetainedFragment{

		private AudienceProfile mAudienceProfile;

		@Override
		public AudienceProfile getAudienceProfile() {
			return mAudienceProfile;
		}

		@Override
		public void setAudienceProfile(AudienceProfile audienceProfile) {
			mAudienceProfile = audienceProfile;
		}
	}

	@Override
	protected String getRetainedFragmentTag() {
		return "inboundProfileOverviewTabRetainedFragmentTag";
	}

	private RetainedFragment getRetainedFragment() {
		return (RetainedFragment)mRetainedFragment;
	}

	@Override
	protected String getKeyForInboundMessageArg() {
		return ArgInboundMessage;
	}

	/**
	 * Expects onStart to have created the workflow child. It grants detach permission first, so
	 * the next stop and start rebuild the child views, and then passes the update on.
	 */
	public void onProfileWorkflowPropertiesUpdated() {
		((WorkflowFragment) mWorkflowFragment).setCanDetachFragment(true);
		((WorkflowFragment)mWorkflowFragment).onProfileWorkflowPropertiesUpdated();
	}
	/**
	 * Creates the fragment showing the profile details
	 */
	private Fragment createProfileFragment() {
		Bundle arguments = new Bundle();
		// Only the int handle goes into the Bundle. ProfileFragment's own key constants are used
		// so that it can read the values back.
		arguments.putInt(ProfileFragment.ArgInboundMessage, retainValueInSharedMemory(getInboundMessage()));
		arguments.putInt(ProfileFragment.ArgAudienceProfile, retainValueInSharedMemory(getAudienceProfile()));

		return Fragment.instantiate(getActivity(),
									ProfileFragment.class.getName(),
									arguments);
	}

	private Fragment createWorkflowFragment() {
		Bundle arguments = new Bundle();
		// These literal keys match the receiving fragment only by string value, so the compiler
		// checks neither spelling nor type.
		arguments.putInt("SMID:argInboundMessage:Profile:Workflow", retainValueInSharedMemory(getInboundMessage()));
		arguments.putInt("SMID:argAudienceProfile:Profile:Workflow",retainValueInSharedMemory(getAudienceProfile()));

		return Fragment.instantiate(getActivity(),
									WorkflowFragment.class.getName(),
									arguments);
	}

	private Fragment createCommentsFragment() {
		Bundle arguments = new Bundle();
		// Comments are bound to the profile workflow asset class and the profile id; getAssetsId
		// gives null when no profile is retained.
		arguments.putInt("SMID:argAssetsClass:Comment:CommentsFragment", retainValueInSharedMemory(AssetClass.PROFILE_WORKFLOW));
		arguments.putInt("SMID:argAssetId:Comment:CommentsFragment", retainValueInSharedMemory(getAssetsId()));
		arguments.putInt("SMID:argUniversalMessageKey:Comments:CommentsFragment", retainValueInSharedMemory(getUniversalMessageKey()));

		return Fragment.instantiate(getActivity(),
				CommentsFragment.class.getName(),
				arguments);
	}
	private UniversalMessageKey getUniversalMessageKey() {
		AudienceProfile audienceProfile = getAudienceProfile();
		UniversalMessageKey inboundMessageKey = new UniversalMessageKey();
		// The source id is fixed at -1; only the created time comes from the profile, and it stays
		// unset when no profile exists.
		inboundMessageKey.setSourceId(-1l);
		if(audienceProfile != null)
		inboundMessageKey.setSnCreatedTime(audienceProfile.getSnCreatedTime());
		return inboundMessageKey;
	}

	private String getAssetsId() {
		AudienceProfile audienceProfile = getRetainedFragment().getAudienceProfile();
		return audienceProfile != null ? audienceProfile.getId() : null;
	}

	private AudienceProfile getAudienceProfile() {
		return getRetainedFragment().getAudienceProfile();
	}
}
