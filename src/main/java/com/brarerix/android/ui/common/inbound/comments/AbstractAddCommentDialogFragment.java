/*
 * Shows a no-title dialog where the user writes a comment, with @-mention suggestions and a
 * visibility checkbox, and posts it through a separate work fragment found by tag in the fragment
 * manager. Clicking the add button validates the text, stores the comment and visibility flag in
 * the work fragment, and starts its request. The work fragment reports back through
 * addCommentRequestListener, which reads the stored values and hands them to the subclass's
 * onAddCommentRequest. Because the pending values live in the work fragment rather than the
 * dialog, a recreated dialog that finds the same fragment can restore its loading state. On
 * success the subclass updates its list and the dialog removes itself; on failure the form is
 * shown again.
 */
package com.brarerix.android.ui.common.inbound.comments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

/**
 * Base abstract class for adding comments
 */

public abstract class AbstractAddCommentDialogFragment<T> extends BaseDialogFragment {

    /**
     * Keys whose values onCreate reads from the retained values; a true boolean under
     * ArgIsCommentOptional lets an empty comment be posted.
     */
    public static final String ArgIsCommentOptional = "argTextComposerTextIsMandatory";
    public static final String ArgTextComposerValidationText = "argTextComposerValidationText";

    /**
     * Defaults to false, so an empty comment is rejected unless a retained value says otherwise.
     */
    private boolean mIsCommentOptional = false;

    public static final String ArgButtonText = "argButtonText";
    protected Button mAddCommentButton;
    protected View mLoadingScreenContainer;
    protected View mAddCommentContainerView;
    protected CommentEditText mCommentEditor;
    protected CheckBox mCommentVisibilityCheckBox;
    protected View mCommentVisibilityContainer;

    private TextView mLoadingMessageTextView;

    /**
     * A null mValidationText falls back to a string resource, and an empty mButtonText keeps the
     * button label from the layout.
     */
    private String mValidationText;
    private String mButtonText;

    /**
     * Assigned in onActivityCreated; the click handler and the request listener dereference it, so
     * they rely on onActivityCreated having run first.
     */
    protected RetainedFragment mWorkFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value overrides its default only when present, and each cast assumes the stored
        // value has that type.
        if (hasRetainedValueForKey(ArgIsCommentOptional)) {
            mIsCommentOptional = (boolean) getReatinedValue(ArgIsCommentOptional);
        }
        if (hasRetainedValueForKey(ArgTextComposerValidationText)) {
            mValidationText = (String) getReatinedValue(ArgTextComposerValidationText);
        }
        if (hasRetainedValueForKey(ArgButtonText)) {
            mButtonText = (String) getReatinedValue(ArgButtonText);
        }
        // Theme 0 leaves DialogFragment to pick its default theme for the chosen style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_add_comment, container, false);

        mAddCommentContainerView = rootView.findViewById(R.id.add_comment_container);

        String dialogTitle = getDialogTitle();
        // The header keeps its layout text when the subclass supplies an empty or null title.
        if (!android.text.TextUtils.isEmpty(dialogTitle)) {
            TextView titleView = (TextView) mAddCommentContainerView.findViewById(R.id.add_comment_header);
            titleView.setText(getDialogTitle());
        }

        mCommentVisibilityContainer = rootView.findViewById(R.id.partner_switch_container);
        mCommentVisibilityCheckBox = (CheckBox) mAddCommentContainerView.findViewById(R.id.comment_visibility_checkbox);
        // Feeds the '@' drop-down with the user and group items from CommentHelper.
        ItemizedArrayAdapter adapter = new ItemizedArrayAdapter(getActivity(), R.layout.simple_text_header_row);
        adapter.setData(CommentHelper.getCommentMentionItems());

        mCommentEditor = (CommentEditText) mAddCommentContainerView.findViewById(R.id.new_comment_editor);
        mCommentEditor.setAdapter(adapter);
        mAddCommentButton = (Button) mAddCommentContainerView.findViewById(R.id.add_comment_button);
        if (!com.brarerix.truffle.util.TextUtils.isEmpty(mButtonText))  {
            mAddCommentButton.setText(mButtonText);
        }
        mAddCommentButton.setOnClickListener(this::onAddButtonClicked);
        mLoadingScreenContainer = rootView.findViewById(R.id.loading_screen_container);
        mLoadingMessageTextView = (TextView) mLoadingScreenContainer.findViewById(R.id.loading_message_textview);
        // The message is set now, although its container becomes visible only while a post is
        // running.
        mLoadingMessageTextView.setText(R.string.posting_comment);

        return rootView;
    }

    /**
     * getRawComment turns chips into their raw tags, so both the check and the posted text use tag
     * form; an empty, non-optional comment only raises a toast and starts no request.
     */
    protected void onAddButtonClicked(View v) {
        String comment = mCommentEditor.getRawComment();
        if (com.brarerix.truffle.util.TextUtils.isEmpty(comment) && !mIsCommentOptional) {
            ViewUtils.showErrorInToast(mValidationText != null ? mValidationText :
                            ResourceUtils.stringFromResource(R.string.empty_comment_valdiation_message, getActivity()),
                    getActivity());
        } else {
            // Stored before posting because onStartRequest reads the comment and flag back from
            // the work fragment, not from parameters.
            mWorkFragment.setComment(comment);
            mWorkFragment.setGloballyVisible(mCommentVisibilityCheckBox.isChecked());
            postComment(comment);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The tag is fixed, so a fragment manager holds at most one such work fragment, shared by
        // every subclass, and a recreated dialog finds the existing one.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getAddCommentRetainedFragmentTag());

        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getAddCommentRetainedFragmentTag()).commit();
        }
        // Reattached on every call so callbacks reach this instance's views rather than those of
        // an earlier dialog.
        mWorkFragment.setRequestCallback(addCommentRequestListener);

        mCommentEditor.clearFocus();
        ViewUtils.hideKeyboardFromView(getActivity(), mCommentEditor);

        // A request still running when the dialog is rebuilt gets the same loading state that
        // postComment sets up.
        if (mWorkFragment.isLoadingData()) {
            mLoadingScreenContainer.setVisibility(View.VISIBLE);
            mAddCommentContainerView.setVisibility(View.INVISIBLE);
            mAddCommentButton.setEnabled(false);
        }
    }

    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    /**
     * Subclasses may override this to supply their own work fragment; it is called only when none
     * is found by tag.
     */
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    private String getAddCommentRetainedFragmentTag() {
        return "addCommentRetainedFragmentTag";
    }

    /**
     * Hiding the form and disabling the button keeps a second click from starting a duplicate post
     * while the request runs.
     */
    protected void postComment(String comment) {
        mLoadingScreenContainer.setVisibility(View.VISIBLE);
        mAddCommentContainerView.setVisibility(View.INVISIBLE);
        mAddCommentButton.setEnabled(false);
        mWorkFragment.startRequest();
    }

    /**
     * The same NetworkListener is passed as both success and error listener, so subclasses report
     * either outcome through it.
     */
    protected abstract void onAddCommentRequest(String comment, boolean isGloballyVisible,
                                                SuccessListener<T> successListener, ErrorListener errorListener);

    /**
     * Receives the stored comment in raw tag form and the stored visibility flag, after the
     * request has finished.
     */
    protected abstract void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible);


    protected WebServiceDataListener<T> addCommentRequestListener = new WebServiceDataListener<T>() {
        @Override
        public void onStartRequest(NetworkListener<T> callbackListener, int requestCode,
                                   String requestTag) {
            String comment = mWorkFragment.getComment();
            boolean isGloballyVisible = mWorkFragment.isGloballyVisible();
            onAddCommentRequest(comment, isGloballyVisible, callbackListener, callbackListener);
        }

        @Override
        public void onRequestFinished(int requestCode, String requestTag) {
            // Resets the editor and button before the dialog is removed, in case the view is kept.
            mCommentEditor.setText(null);
            mCommentEditor.clearFocus();
            mAddCommentButton.setEnabled(true);
            updateCommentsListWithNewComment(mWorkFragment.getComment(), mWorkFragment.isGloballyVisible());
            // Removal is skipped when the activity is gone or finishing; commitAllowingStateLoss
            // keeps it from failing when state has already been saved.
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().remove(AbstractAddCommentDialogFragment.this).commitAllowingStateLoss();
            }
            ViewUtils.showSuccessInToast(R.string.successful_comment, getActivity());
        }

        @Override
        public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
            // Restores the form with the typed text still in the editor, so the user can retry.
            mAddCommentButton.setEnabled(true);
            mLoadingScreenContainer.setVisibility(View.GONE);
            mAddCommentContainerView.setVisibility(View.VISIBLE);
            String errorMessage = VolleyUtils.getMessage(error);
            ViewUtils.showErrorInToast(errorMessage, getActivity());
        }
    };

    /**
     * Holds the comment text and visibility flag between the click and the request callbacks.
     */
    public static class RetainedFragment<T1> extends BaseWebServiceFragment<T1> {

        private String mComment;
        private boolean mIsGloballyVisible;

        /**
         * Returning false means the request begins only when startRequest is called from
         * postComment.
         */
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
            this.mIsGloballyVisible = isGloballyVisible;
        }
    }
}
