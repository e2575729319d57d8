/*
 * Builds the overview tab by stacking three child fragments (profile details, workflow and
 * comments) into fixed frames, and passes each of them the case and the audience profile as int
 * handles from retainValueInSharedMemory rather than as objects. The audience profile sits in a
 * RetainedFragment and is restored in onActivityCreated from the value stored under
 * ArgAudienceProfile. onStart finds or creates the children and re-attaches them. onStop detaches
 * them together. Both steps detach only when the WorkflowFragment reports canDetachFragment, which
 * onProfileWorkflowPropertiesUpdated switches on.
 */
package com.brarerix.android.ui.casemanagment.profile;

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
import com.brarerix.android.ui.casemanagment.AbstractCaseMessageFragment;
import com.brarerix.android.ui.casemanagment.profile.workflow.WorkflowFragment;
import com.brarerix.android.ui.common.comments.CommentsFragment;

/**
 * This fragment handles the overview tab of inbound.
 */
public class OverviewFragment extends AbstractCaseMessageFragment {
	/**
	 * Argument keys: the first is handed to the base class through getKeyForUniversalCaseArg, and
	 * the second is looked up directly in onActivityCreated.
	 */
	public static final String	ArgUniversalCase		= "SMID:argInboundMessage:Profile:Overview";
	public static final String	ArgAudienceProfile	= "SMID:argAudienceProfile:Profile:Overview";

	private View	mRootView;

	/**
	 * Child fragments as last found or created by createOrAttachFragments; they stay null until
	 * the first onStart, which is what onStop and canDetachFragment test for.
	 */
	private Fragment							mProfileFragment;
	private Fragment							mWorkflowFragment;
	private Fragment							mCommentsFragment;

	/**
	 * Holds this tab's audience profile; every read in this class goes through getRetainedFragment
	 * rather than a field of the fragment itself.
	 */
	public static class RetainedFragment extends AbstractCaseMessageFragment.RetainedFragment {
		private AudienceProfile	mAudienceProfile;

		public AudienceProfile getAudienceProfile() {
			return mAudienceProfile;
		}

		public void setAudienceProfile(AudienceProfile audienceProfile) {
			this.mAudienceProfile = audienceProfile;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.tab_inbound_profile_overview, null);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restore the audience profile from the retained values if it is not set yet.
		if (getRetainedFragment().getAudienceProfile() == null
				&& hasRetainedValueForKey(OverviewFragment.ArgAudienceProfile)) {
			// The profile is restored only when the retained one is still null, so an already
			// restored profile is not overwritten by the argument value.
			AudienceProfile audienceProfile = (AudienceProfile) getReatinedValue(OverviewFragment.ArgAudienceProfile);
			getRetainedFragment().setAudienceProfile(audienceProfile);
		}
	}

	/**
	 * Repeats one pattern for each frame. The fragment already in the frame is reused; if there is
	 * none, a new one is built and added. A reused fragment that is still attached is detached and
	 * then attached again, in two separate commits, only when canDetachFragment allows it. On the
	 * first pass in a new instance mWorkflowFragment is still null while the profile frame is
	 * handled, so canDetachFragment returns false for that frame.
	 */
	private void createOrAttachFragments() {
		FragmentManager fm = getFragmentManager();

		mProfileFragment = fm.findFragmentById(R.id.profile_content_frame);
		if (mProfileFragment == null) {
			mProfileFragment = createProfileFragment();
			fm.beginTransaction().add(R.id.profile_content_frame, mProfileFragment).commit();
		} else {
			if (!mProfileFragment.isDetached()) {
				if (canDetachFragment()) {
					fm.beginTransaction().detach(mProfileFragment).commit();
				}
			}
			fm.beginTransaction().attach(mProfileFragment).commit();
		}

		mWorkflowFragment = fm.findFragmentById(R.id.profile_workflow_frame);
		if (mWorkflowFragment == null) {
			mWorkflowFragment = createWorkflowFragment();
			fm.beginTransaction().add(R.id.profile_workflow_frame, mWorkflowFragment).commit();
		} else {
			if (!mWorkflowFragment.isDetached()) {
				if (canDetachFragment()) {
					fm.beginTransaction().detach(mWorkflowFragment).commit();
				}
			}
			fm.beginTransaction().attach(mWorkflowFragment).commit();
		}

		mCommentsFragment = fm.findFragmentById(R.id.profile_comments_frame);
		if (mCommentsFragment == null) {
			mCommentsFragment = createCommentsFragment();
			fm.beginTransaction().add(R.id.profile_comments_frame, mCommentsFragment).commit();
		} else {
			if (!mCommentsFragment.isDetached()) {
				if (canDetachFragment()) {
					fm.beginTransaction().detach(mCommentsFragment).commit();
				}
			}
			fm.beginTransaction().attach(mCommentsFragment).commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		createOrAttachFragments();
	}

	/**
	 * All three children are detached in one transaction. commitAllowingStateLoss is used because
	 * onStop may run after the state has been saved, where a plain commit throws.
	 */
	@Override
	public void onStop() {
		if (canDetachFragment()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			if (mProfileFragment != null) {
				ft.detach(mProfileFragment);
			}
			if (mWorkflowFragment != null) {
				ft.detach(mWorkflowFragment);
			}
			if (mCommentsFragment != null) {
				ft.detach(mCommentsFragment);
			}
			ft.commitAllowingStateLoss();
		}
		super.onStop();
	}

	/**
	 * Returns false while there is no workflow fragment; otherwise it defers to that fragment's
	 * own flag.
	 */
	private boolean canDetachFragment() {
		return mWorkflowFragment == null ? false : ((WorkflowFragment) mWorkflowFragment).canDetachFragment();
	}

	@Override
	protected RetainedFragment createRetainedFragment() {
		return new RetainedFragment();
	}

	@Override
	protected String getRetainedFragmentTag() {
		return "inboundProfileOverviewTabRetainedFragmentTag";
	}

	@Override
	protected String getKeyForUniversalCaseArg() {
		return ArgUniversalCase;
	}

	/**
	 * Relies on onStart having already set mWorkflowFragment to a WorkflowFragment. It first
	 * enables detaching, so the next onStart/onStop cycle re-attaches the children, and then
	 * forwards the update.
	 */
	public void onProfileWorkflowPropertiesUpdated() {
		((WorkflowFragment) mWorkflowFragment).setCanDetachFragment(true);
		((WorkflowFragment) mWorkflowFragment).onProfileWorkflowPropertiesUpdated();
	}

	private Fragment createProfileFragment() {
		Bundle args = new Bundle();
		// Only the int handle goes into the Bundle; the child resolves it using its own
		// ArgInboundMessage and ArgAudienceProfile keys.
		args.putInt(ProfileFragment.ArgInboundMessage, retainValueInSharedMemory(getUniversalCaseWithProfile()));
		args.putInt(ProfileFragment.ArgAudienceProfile, retainValueInSharedMemory(getAudienceProfile()));

		return Fragment.instantiate(getActivity(), ProfileFragment.class.getName(), args);
	}

	private Fragment createWorkflowFragment() {
		Bundle args = new Bundle();
		// Unlike the profile fragment, these keys are written out as literals here instead of
		// being taken from constants.
		args.putInt("SMID:argInboundMessage:Profile:Workflow", retainValueInSharedMemory(getUniversalCaseWithProfile()));
		args.putInt("SMID:argAudienceProfile:Profile:Workflow", retainValueInSharedMemory(getAudienceProfile()));

		return Fragment.instantiate(getActivity(), WorkflowFragment.class.getName(), args);
	}

	private Fragment createCommentsFragment() {
		Bundle args = new Bundle();
		args.putInt("SMID:argAssetsClass:Comment:CommentsFragment",
				retainValueInSharedMemory(AssetClass.PROFILE_WORKFLOW));
		// getAssetsId gives null when no audience profile is set, and that null is still retained
		// and passed on.
		args.putInt("SMID:argAssetId:Comment:CommentsFragment", retainValueInSharedMemory(getAssetsId()));
		args.putInt("SMID:argUniversalMessageKey:Comments:CommentsFragment",
				retainValueInSharedMemory(getUniversalMessageKey()));
		return Fragment.instantiate(getActivity(), CommentsFragment.class.getName(), args);
	}

	private UniversalMessageKey getUniversalMessageKey() {
		AudienceProfile audienceProfile = getAudienceProfile();
		UniversalMessageKey key = new UniversalMessageKey();
		// The source id is fixed at -1, and the created time is filled in only when there is an
		// audience profile, so with none the key carries just the source id.
		key.setSourceId(-1L);
		if (audienceProfile != null) {
			key.setSnCreatedTime(audienceProfile.getSnCreatedTime());
		}
		return key;
	}

	private String getAssetsId() {

		AudienceProfile audienceProfile = getRetainedFragment().getAudienceProfile();
		if (audienceProfile != null) {
			return audienceProfile.getId();
		}
		return null;
	}

	private AudienceProfile getAudienceProfile() {
		return getRetainedFragment().getAudienceProfile();
	}

	private RetainedFragment getRetainedFragment() {
		return (RetainedFragment) mRetainedFragment;
	}
}
