/*
 * Shows the comments on one asset and opens a dialog to add one. The asset class, asset id and
 * universal message key are kept in a retained list fragment. setupFragmentData copies these
 * values from shared-memory arguments into CommentsRetainFragment. The asset getters and the
 * dialog builder then read them back from it, so that copy must happen before either is used.
 */
package com.brarerix.android.ui.common.comments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.comments.CommentsResultDto;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;

public class CommentsFragment extends GenericCommentsFragment {

	public static final String ArgAssetsClass = "SMID:argAssetsClass:Comment:CommentsFragment";
	public static final String ArgAssetsId = "SMID:argAssetId:Comment:CommentsFragment";
	public static final String ArgUniversalMessageKey = "SMID:argUniversalMessageKey:Comments:CommentsFragment";

	@Override
	protected String getCommentsRetainedFragmentTag() {
		// This tag differs from the parent's default, so this retained fragment stays apart from
		// the one the generic comments fragment would create.
		return "inboundMessageCommentsRetainedFragmentTag";
	}

	@Override
	protected DialogFragment createAddCommentDialogFragment() {
		// Each value is stored with retainValueInSharedMemory, and the int it returns is passed
		// under the dialog's own key names instead of the value itself.
		Bundle args = new Bundle();
		args.putInt("SMID:argAssetsClass:Comment:AddCommentDialog", retainValueInSharedMemory(getAssetClass()));
		args.putInt("SMID:argAssetId:Comment:AddCommentDialog", retainValueInSharedMemory(getAssetId()));
		args.putInt("SMID:argUniversalMessageKey:Comment:AddCommentDialog", retainValueInSharedMemory(getUniversalMessageKey()));
		return (DialogFragment) Fragment.instantiate(getActivity(), AddCommentDialogFragment.class.getName(), args);
	}

	@Override
	protected void setupFragmentData() {
		super.setupFragmentData();

		// A value is copied only when it is present in retained memory, so a value the retained
		// fragment already holds stays when no new one was passed.
		if (hasRetainedValueForKey(ArgAssetsClass)) {
			AssetClass assetClass = (AssetClass) getReatinedValue(ArgAssetsClass);
			getRetainedFragment().setAssetClass(assetClass);
		}

		if (hasRetainedValueForKey(ArgAssetsId)) {
			String assetId = (String) getReatinedValue(ArgAssetsId);
			getRetainedFragment().setAssetId(assetId);
		}
		if (hasRetainedValueForKey(ArgUniversalMessageKey)) {
			getRetainedFragment().setUniversalMessageKey((UniversalMessageKey) getReatinedValue(ArgUniversalMessageKey));
		}
	}

	@Override
	protected String getAssetId() {
		return getRetainedFragment().getAssetId();
	}

	@Override
	protected AssetClass getAssetClass() {
		return getRetainedFragment().getAssetClass();
	}

	private Object getUniversalMessageKey() {
		return getRetainedFragment().getUniversalMessageKey();
	}

	@Override
	protected ItemPullRefreshCompositeDataRecyclableFragment.PagedListRetainedFragment<CommentsResultDto, Comment> createRetainedListFragment() {
		return new CommentsRetainFragment();
	}

	/**
	 * The cast relies on mWorkFragment being the CommentsRetainFragment that
	 * createRetainedListFragment builds.
	 */
	protected CommentsRetainFragment getRetainedFragment() {
		return (CommentsRetainFragment) mWorkFragment;
	}

	public static class CommentsRetainFragment extends ItemPullRefreshCompositeDataRecyclableFragment.PagedListRetainedFragment<CommentsResultDto, Comment> {
		private AssetClass mAssetClass;
		private String mAssetId;
		private Object mCustomData;
		private UniversalMessageKey mUniversalMessageKey;

		public AssetClass getAssetClass() {
			return mAssetClass;
		}

		public void setAssetClass(AssetClass assetClass) {
			this.mAssetClass = assetClass;
		}

		public String getAssetId() {
			return mAssetId;
		}

		public void setAssetId(String assetId) {
			this.mAssetId = assetId;
		}

		public void setUniversalMessageKey(UniversalMessageKey universalMessageKey) {
			this.mUniversalMessageKey = universalMessageKey;
		}

		public void setCustomData(Object customData) {
			this.mCustomData = customData;
		}
		
		/**
		 * T is inferred from the caller's target type, so a mismatch with the stored object throws
		 * ClassCastException at the caller's assignment, not here.
		 */
		@SuppressWarnings("unchecked")
	    public <T> T getCustomData() {
			return (T) this.mCustomData;
		}
		
		public UniversalMessageKey getUniversalMessageKey(){
			return mUniversalMessageKey;
		}
	}
}
