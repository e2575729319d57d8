/*
 * Dialog that collects a free-text note and hands it to a caller-supplied Callback instead of
 * sending it to a service. It reuses the comment dialog's layout, hiding the visibility controls
 * and showing the add_note hint. The add button is overridden to read the editor text directly, so
 * onAddCommentRequest and the list update stay empty.
 */
package com.brarerix.android.ui.paid.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.inbound.comments.AbstractAddCommentDialogFragment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class AddNoteFragment extends AbstractAddCommentDialogFragment<String> {

    private Callback mCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCommentVisibilityContainer.setVisibility(View.GONE);
        mCommentEditor.setHint(R.string.add_note);
    }

    @Override
    protected void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible) {
    }

    @Override
    protected void onAddButtonClicked(View v) {
        // The text is passed on as typed, including when it is empty or whitespace. With no
        // callback set, the click does nothing.
        String comment = mCommentEditor.getText().toString();
        if (null != mCallback) {
            mCallback.onCommentAdded(comment);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Lets the host receive the note text; onFragmentClose is declared for the host but is not
     * called from this class.
     */
    public interface Callback {
        void onCommentAdded(String comment);
        void onFragmentClose();
    }

    @Override
    protected void onAddCommentRequest(String comment, boolean isPartnerComment, SuccessListener<String> responseListener, ErrorListener errorListener) {
    }
}
