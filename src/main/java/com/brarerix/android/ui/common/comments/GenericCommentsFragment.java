/*
 * Loads and adds comments for an asset that subclasses identify through getAssetClass and
 * getAssetId. A load request fills the search DTO with these values and hands the same listener to
 * the comment service twice. New comments are appended to the result held by the shared work
 * fragment, and that same result answers whether more pages exist.
 */
package com.brarerix.android.ui.common.comments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.comments.CommentsResultDto;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import java.util.List;

public abstract class GenericCommentsFragment extends AbstractCompositeCommentsFragment<CommentsResultDto> {

	protected abstract AssetClass getAssetClass();

	protected abstract String getAssetId();

	@Override
	protected void onCommentEditorClicked() {

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Any dialog still tagged "dialog" is removed in the same transaction, so a second tap
		// replaces the earlier dialog instead of stacking another. The back stack entry lets Back
		// undo the transaction.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = createAddCommentDialogFragment();
		// Setting this fragment as the target lets the dialog reach back to it with request code
		// 0.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(ft, "dialog");
	}

	@Override
	protected void onCommentsLoadRequestStart(NetworkListener<CommentsResultDto> callbackListener, CommentSearchDTO commentSearchDTO) {
		AssetClass assetClass = getAssetClass();
		// Without an asset class no request is sent: the error goes to Crashlytics and the
		// listener gets a NetworkError, so the caller's failure path still runs.
		if (assetClass == null) {
			Crashlytics.logException(new NullPointerException("Assets class is null in " + getClass().getName()));
			callbackListener.onErrorResponse(new NetworkError("Empty assets class"));
		} else {
			commentSearchDTO.setAssetClass(assetClass);
			commentSearchDTO.setAssetId(getAssetId());
			new CommentService().getComments(commentSearchDTO, callbackListener, callbackListener);
		}
	}

	@Override
	protected List<Comment> toCommentList(CommentsResultDto data) {
		return data.getData();
	}

	@Override
	protected String getCommentsRetainedFragmentTag() {
		return "CommentsRetainedFragmentTag";
	}

	@Override
	protected boolean canLoadMoreData() {
		CommentsResultDto commentsResultDto = getLoadCommentsFragment().getData();
		return commentsResultDto.getHasMore();
	}

	@Override
	protected void updateCommentsWithNewComment(Comment newComment) {
		CommentsResultDto commentsResultDto = getLoadCommentsFragment().getData();
		// Before any page has loaded there is no result yet, so the comment goes into a new empty
		// result.
		if (commentsResultDto == null) {
			commentsResultDto = new CommentsResultDto();
		}
		commentsResultDto.addComment(newComment);
		getLoadCommentsFragment().setData(commentsResultDto);
	}

	private ItemPullRefreshCompositeDataRecyclableFragment.PagedListRetainedFragment<CommentsResultDto, Comment> getLoadCommentsFragment() {
		return mWorkFragment;
	}
}
