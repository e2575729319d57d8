/*
 * A comment dialog for approvals that sends nothing over the network. The public-visibility
 * control is hidden. An add request is reported as an immediate success with a null response. The
 * entered text is then passed to the target fragment, if that fragment implements Callbacks.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.ui.common.inbound.comments.AbstractAddCommentDialogFragment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class ApprovalAddCommentFragment extends AbstractAddCommentDialogFragment {

    public interface Callbacks{
        public void onCommentEntered(ApprovalAddCommentFragment dialogFragment, String commentText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // mCommentVisibilityContainer is only usable after super.onCreateView has built the view,
        // so this must follow it.
        mCommentVisibilityContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onAddCommentRequest(final String message, final boolean publicVisibility, final SuccessListener responseListener, final ErrorListener errorListener) {
        // Succeeds at once, so errorListener is never called and the base class goes on to
        // updateCommentsListWithNewComment.
        responseListener.onResponse(null);
    }

    @Override
    protected void updateCommentsListWithNewComment(String message, boolean publicVilibility) {

        final Fragment targetFragment = getTargetFragment();

        // If there is no target fragment, or it does not implement Callbacks, the text is dropped.
        // The visibility flag is never passed on.
        if(targetFragment instanceof Callbacks){
            final Callbacks fragment = (Callbacks) targetFragment;
            fragment.onCommentEntered(this, message);
        }

    }
}
