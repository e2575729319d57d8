/*
 * Dialog for writing a new comment on an approval task's ad entity. The task arrives through
 * retained shared memory under ArgAdApprovalTaskAssetRestDTO, which CommentsFragment fills before
 * showing the dialog. It is restored in onActivityCreated and then used in onAddCommentRequest to
 * build a CommentDTO for CommentService. After a successful add, the target fragment is asked to
 * show the new comment.
 */
package com.brarerix.android.ui.paid.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.comments.CommentDTO;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.ui.common.comments.AbstractCommentsFragment;
import com.brarerix.android.ui.common.comments.CommentService;
import com.brarerix.android.ui.common.inbound.comments.AbstractAddCommentDialogFragment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class AddCommentDialogFragment extends AbstractAddCommentDialogFragment<Comment> {

    /**
     * Argument key under which the opener stores the shared-memory id of the AdApprovalTask.
     */
    public final static String ArgAdApprovalTaskAssetRestDTO = "ArgAdApprovalTask:GenericCommentsFragment";
    private AdApprovalTask mApprovalTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Comment visibility is not offered for paid-ad comments, so its controls are hidden.
        mCommentVisibilityContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The task is only set when the key was retained; if it is absent, mApprovalTask stays
        // null.
        if (hasRetainedValueForKey(ArgAdApprovalTaskAssetRestDTO))
            mApprovalTask = (AdApprovalTask) getReatinedValue(ArgAdApprovalTaskAssetRestDTO);
    }

    @Override
    protected void onAddCommentRequest(String comment, boolean isPartnerComment, SuccessListener<Comment> responseListener, ErrorListener errorListener) {
        CommentDTO commentDTO = new CommentDTO();
        // The entity type string must be the exact name of an AssetClass constant, because valueOf
        // throws IllegalArgumentException otherwise. The comment is attached to the ad collection
        // id, not the task id.
        commentDTO.setAssetClass(AssetClass.valueOf(mApprovalTask.getAdEntity().getEntityType()));
        commentDTO.setAssetId(mApprovalTask.getAdCollectionId());
        commentDTO.setComment(comment);
        new CommentService().addComment(commentDTO, responseListener, errorListener);
    }

    @Override
    protected void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible) {
        Fragment targetFragment = getTargetFragment();
        // Only a target fragment that is a comments list is updated; with no target, nothing
        // happens.
        if (targetFragment instanceof AbstractCommentsFragment) {
            ((CommentsFragment) targetFragment).updateCommentsListWithNewComment(comment, true);
        }
    }
}
