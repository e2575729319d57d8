/*
 * Dialog that adds a comment to an asset. The asset class, asset id and universal message key are
 * read from retained values under the Arg keys and copied into a WorkerFragment, which replaces
 * the base's retained fragment. onAddCommentRequest builds a CommentDTO from that stored context
 * and sends it through CommentService with the listeners the base class passes in. The comment
 * text is then forwarded to the target fragment when it is an AbstractCompositeCommentsFragment,
 * so its list shows the comment without reloading.
 */
package com.brarerix.android.ui.common.comments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.comments.CommentDTO;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.ui.common.inbound.comments.AbstractAddCommentDialogFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.Date;

public class AddCommentDialogFragment extends AbstractAddCommentDialogFragment<Comment> {

    /**
     * Keys under which the asset context is supplied and later read back with
     * hasRetainedValueForKey and getReatinedValue.
     */
    public static final String ArgAssetsClass = "SMID:argAssetsClass:Comment:AddCommentDialog";
    public static final String ArgAssetsId = "SMID:argAssetId:Comment:AddCommentDialog";
    public static final String ArgUniversalMessageKey = "SMID:argUniversalMessageKey:Comment:AddCommentDialog";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the bootstrap setting is on, the visibility checkbox starts checked, so comments
        // default to globally visible.
        if (BootstrapUtil.enableWorkflowCommentDefaultGlobal()) {
            mCommentVisibilityCheckBox.setChecked(true);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgAssetsClass)) {
            AssetClass assetClass = getReatinedValue(ArgAssetsClass);
            // The visibility choice is offered only for MESSAGE_WORKFLOW assets. For any other
            // class the container, if present, is hidden.
            if (assetClass != AssetClass.MESSAGE_WORKFLOW) {
                if (mCommentVisibilityContainer != null) {
                    mCommentVisibilityContainer.setVisibility(View.GONE);
                }
            }
            // The asset context is stored on the worker so that onAddCommentRequest can read it
            // when building the DTO.
            getRetainedFragment().setAssetClass(assetClass);
        }

        if (hasRetainedValueForKey(ArgAssetsId)) {
            String assetId = getReatinedValue(ArgAssetsId);
            getRetainedFragment().setAssetId(assetId);
        }

        if (hasRetainedValueForKey(ArgUniversalMessageKey)) {
            UniversalMessageKey universalMessageKey = getReatinedValue(ArgUniversalMessageKey);
            getRetainedFragment().setUniversalMessageKey(universalMessageKey);
        }
    }

    @Override
    protected void onAddCommentRequest(String comment, boolean isPartnerComment, SuccessListener<Comment> responseListener,
                                       ErrorListener errorListener) {

        CommentDTO commentDTO = new CommentDTO();
        // Every DTO field except the client id comes from the worker, the current time or the
        // logged-in user.
        commentDTO.setAssetId(getRetainedFragment().getAssetId());
        commentDTO.setAssetClass(getRetainedFragment().getAssetClass());
        commentDTO.setComment(comment);
        commentDTO.setCommentedOnDate(new Date());
        commentDTO.setUniversalMessageKey(getRetainedFragment().getUniversalMessageKey());
        commentDTO.setCommentingUser(BootstrapUtil.getLoggedInUserId());

        // A client id is set only for non-partner comments on MESSAGE_WORKFLOW assets. In every
        // other case it is left unset.
        if (!isPartnerComment && getRetainedFragment().getAssetClass() == AssetClass.MESSAGE_WORKFLOW) {
            commentDTO.setClientId(BootstrapUtil.getCurrentClientId());
        }

        CommentService commentService = new CommentService();
        commentService.addComment(commentDTO, responseListener, errorListener);

    }

    @Override
    protected void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible) {
        Fragment targetFragment = getTargetFragment();
        // Only a target that is a composite comments fragment is updated. A missing target or any
        // other type is skipped.
        if (targetFragment instanceof AbstractCompositeCommentsFragment) {
            AbstractCompositeCommentsFragment abstractCommentsFragment = (AbstractCompositeCommentsFragment) targetFragment;
            abstractCommentsFragment.updateCommentsListWithNewComment(comment, isGloballyVisible);
        }
    }

    private WorkerFragment getRetainedFragment() {
        // The cast relies on mWorkFragment being the WorkerFragment returned by
        // createRetainedFragment.
        return (WorkerFragment) mWorkFragment;
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new WorkerFragment();
    }

    /**
     * Holds the asset class, asset id and universal message key that onActivityCreated fills and
     * onAddCommentRequest reads.
     */
    public static class WorkerFragment extends AbstractAddCommentDialogFragment.RetainedFragment {
        private AssetClass mAssetClass;
        private String mAssetId;
        private UniversalMessageKey mUniversalMessageKey;

        public AssetClass getAssetClass() {
            return mAssetClass;
        }

        public void setAssetClass(AssetClass assetClass) {
            mAssetClass = assetClass;
        }

        public String getAssetId() {
            return mAssetId;
        }

        public void setAssetId(String assetId) {
            mAssetId = assetId;
        }

        public UniversalMessageKey getUniversalMessageKey() {
            return mUniversalMessageKey;
        }

        public void setUniversalMessageKey(UniversalMessageKey universalMessageKey) {
            mUniversalMessageKey = universalMessageKey;
        }
    }
}
