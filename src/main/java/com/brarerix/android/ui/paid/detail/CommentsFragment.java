/*
 * Comment list for one paid-ad approval task, built on AbstractCommentsFragment. The host must
 * call setAdApprovalTask before comments load or the editor is tapped. Comments are fetched
 * through PaidService using the task's entity type, collection id and the initiative's account id.
 * Tapping the editor stores the task in shared memory and opens AddCommentDialogFragment with this
 * fragment as its target, so the dialog can post the new comment back.
 */
package com.brarerix.android.ui.paid.detail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brarerix.android.api.services.PaidService;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.ui.common.comments.AbstractCommentsFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;

import java.util.List;

public class CommentsFragment extends AbstractCommentsFragment {

    private AdApprovalTask mApprovalTask;

    @Override
    protected String getCommentsRetainedFragmentTag() {
        return "RetainFragment:Paid:CommentFragment";
    }

    @Override
    protected void onCommentEditorClicked() {
        // Any earlier "dialog" fragment is removed in a back-stack transaction before the new
        // dialog is shown under the same tag, so at most one comment dialog is present.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Remove any dialog that is already showing.
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // Create and show the dialog.
        transaction.commit();
        DialogFragment newFragment = createAddCommentDialogFragment();
        newFragment.setTargetFragment(this, 0);
        newFragment.show(fragmentManager, "dialog");
    }

    @Override
    protected DialogFragment createAddCommentDialogFragment() {
        Bundle args = new Bundle();
        // The task is held in shared memory and only its int id is put in the arguments, under the
        // key the dialog reads in onActivityCreated.
        args.putInt(AddCommentDialogFragment.ArgAdApprovalTaskAssetRestDTO,
                retainValueInSharedMemory(mApprovalTask));
        return (DialogFragment) Fragment.instantiate(getActivity(),
                AddCommentDialogFragment.class.getName(), args);
    }

    @Override
    protected void onCommentsLoadRequestStart(NetworkListener<List<Comment>> callbackListener, PageInfo requestCode) {
        // The ad entity is cast to PaidInitiative to read its account id. Without an account id no
        // request is made and the empty view is shown instead.
        PaidInitiative paidInitiative = (PaidInitiative) mApprovalTask.getAdEntity();
        if ( paidInitiative.getAccountId() == null) {
            showEmptyView(false);
        } else {
            new PaidService().
                    getComments(mApprovalTask.getAdEntity().getEntityType(),
                            mApprovalTask.getAdCollectionId(), paidInitiative.getAccountId(), callbackListener, callbackListener);
        }
    }

    public void setAdApprovalTask(AdApprovalTask adApprovalTask) {
        mApprovalTask = adApprovalTask;
    }

    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    /**
     * Retained holder for a comment being written, its text and global-visibility flag. Its
     * request is not started automatically, so it loads nothing until asked.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<Comment> {
        private String mComment;
        private boolean mIsGloballyVisible;

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public String getComment() {
            return mComment;
        }

        public void setComment(String comment) {
            mComment = comment;
        }

        public boolean isGloballyVisible() {
            return mIsGloballyVisible;
        }

        public void setGloballyVisible(boolean isGloballyVisible) {
            mIsGloballyVisible = isGloballyVisible;
        }
    }
}
