/*
 * Collects an email address in a no-title dialog and asks the server to send a password for it,
 * trying each server URL from the build target in turn. Clicking the button validates the address,
 * stores it in WorkerFragment and starts that fragment's request. The fragment then calls back
 * into addCommentRequestListener, whose onStartRequest issues UserService.requestPassword on a new
 * thread. When a request fails, WorkerFragment moves to the next URL and the request is retried
 * with the same network listener; once every URL has failed, the form comes back with the error.
 * WorkerFragment is found by tag, so its email, attempt count and listener outlive a recreated
 * dialog.
 */
package com.brarerix.android.ui.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerix.android.Config;
import com.brarerix.android.R;
import com.brarerix.android.api.services.UserService;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

public class RequestPasswordDialogFragment extends BaseDialogFragment {

    /**
     * Argument key for a username. When it is non-empty, it prefills both the email field and the
     * worker's email.
     */
    public static final String ArgUsername = "RequestPasswordDialogFragment:ArgUsername";
    private View mForgotPasswordContainer;
    private EditText mEmailAddressEditor;
    private Button mRequestPasswordButton;
    private View mLoadingScreenContainer;
    private TextView mLoadingMessageTextView;
    /**
     * Assigned in onActivityCreated. The click handler and the request listener assume it is set
     * by the time the view is in use.
     */
    protected WorkerFragment mWorkFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_request_password, container, false);
        mForgotPasswordContainer = rootView.findViewById(R.id.forgot_password_container);
        mEmailAddressEditor = (EditText) rootView.findViewById(R.id.email_address_editor);
        mRequestPasswordButton = (Button) rootView.findViewById(R.id.request_password_button);
        mRequestPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailAddress = mEmailAddressEditor.getText().toString();
                // An invalid address stops here with a toast, and no request state is touched.
                if (!TextUtils.isValidEmail(emailAddress)) {
                    ViewUtils.showErrorInToast(R.string.empty_email_validation_message, getActivity());
                } else {
                    // Resetting the count to zero before each new request makes it start from the
                    // first server URL, even after an earlier run failed through them all.
                    mWorkFragment.resetServerUrlAttempts();
                    mWorkFragment.setEmail(emailAddress);
                    requestPassword(emailAddress);
                }
            }
        });

        mLoadingScreenContainer = rootView.findViewById(R.id.loading_screen_container);
        mLoadingMessageTextView = (TextView)mLoadingScreenContainer.findViewById(R.id.loading_message_textview);
        mLoadingMessageTextView.setText(R.string.posting_comment);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Looking the worker up by a fixed tag reuses one that survived recreation, keeping its
        // in-flight state and attempt count.
        mWorkFragment = (WorkerFragment) fm.findFragmentByTag("requestPasswordRetainedFragmentTag");

        if (mWorkFragment == null) {
            mWorkFragment = new WorkerFragment();
            fm.beginTransaction().add(mWorkFragment, "requestPasswordRetainedFragmentTag").commit();
        }
        // The callback is re-pointed on every creation so that the worker's start, finish and fail
        // events reach this dialog instance.
        mWorkFragment.setRequestCallback(addCommentRequestListener);

        Bundle arguments = getArguments();
        String username = arguments.getString(ArgUsername);
        if (!com.brarerix.truffle.util.TextUtils.isEmpty(username)) {
            mEmailAddressEditor.setText(username);
            mWorkFragment.setEmail(username);
        }

        mEmailAddressEditor.clearFocus();
        ViewUtils.hideKeyboardFromView(getActivity(), mEmailAddressEditor);

        // If the worker is still loading after recreation, the loading view and the disabled
        // button are restored to match the request in flight.
        if (mWorkFragment.isLoadingData()) {
            mLoadingScreenContainer.setVisibility(View.VISIBLE);
            mForgotPasswordContainer.setVisibility(View.INVISIBLE);
            mRequestPasswordButton.setEnabled(false);
        }
    }

    /**
     * Switches to the loading view and disables the button before starting, so the button cannot
     * be clicked again while this request runs.
     */
    private void requestPassword(String emailAddress) {
        mLoadingScreenContainer.setVisibility(View.VISIBLE);
        mForgotPasswordContainer.setVisibility(View.INVISIBLE);
        mRequestPasswordButton.setEnabled(false);
        mWorkFragment.startRequest();
    }

    /**
     * Holds the request state across dialog recreation: the email, the index of the server URL
     * being tried, that URL, and the network listener reused for retries. Automatic start is
     * turned off, so a request begins only when startRequest is called.
     */
    public static class WorkerFragment extends BaseWebServiceFragment<Boolean> {

        private int mAttempts = 0;
        private List<String> mServerUrlsToBeAttempted;
        private String mEmail;
        private String mCurrentBaseUrl;
        private NetworkListener<Boolean> mWorkerCallbackListener;

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }

        /**
         * Re-reads the URL list on each call and returns the entry at the attempt index; with two
         * URLs and one failed attempt, it returns the second. It must run before
         * hasAttemptedAllServers, which reads the list stored here.
         */
        public String getServerUrlToBeAttempted() {
            mServerUrlsToBeAttempted = Config.getBuildTarget().getServerUrls();
            mCurrentBaseUrl = mServerUrlsToBeAttempted.get(mAttempts);
            return mCurrentBaseUrl;
        }

        public void incrementServerUrlAttempts() {
            mAttempts++;
        }

        public void resetServerUrlAttempts() {
            mAttempts = 0;
        }

        public String getBaseUrl() {
            return mCurrentBaseUrl;
        }

        /**
         * Becomes true once the index has moved past the last URL, for example after 2 attempts
         * against 2 URLs.
         */
        public boolean hasAttemptedAllServers() {
            return mAttempts >= mServerUrlsToBeAttempted.size();
        }

        public void setWorkerCallbackListener(NetworkListener<Boolean> callbackListener) {
            this.mWorkerCallbackListener = callbackListener;
        }

        public NetworkListener<Boolean> getWorkerCallbackListener() {
            return mWorkerCallbackListener;
        }
    }

    private WebServiceDataListener<Boolean> addCommentRequestListener = new WebServiceDataListener<Boolean>() {

        @Override
        public void onStartRequest(final NetworkListener<Boolean> callbackListener, int requestCode, String requestTag) {
            // The service call runs on a new thread. The listener passed in is kept in the worker
            // so that retries in onRequestFailed can reuse it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String baseUrl = mWorkFragment.getServerUrlToBeAttempted();
                    // When the list yields a null URL, no call is made for this start.
                    if (baseUrl != null) {
                        String email = mWorkFragment.getEmail();
                        mWorkFragment.setWorkerCallbackListener(callbackListener);
                        new UserService().requestPassword(baseUrl, email, callbackListener, callbackListener);
                    }
                }
            }).start();
        }

        @Override
        public void onRequestFinished(int requestCode, String requestTag) {
            // On success, the field is cleared and the stored listener is dropped, since no retry
            // will follow.
            mEmailAddressEditor.setText(null);
            mEmailAddressEditor.clearFocus();
            mRequestPasswordButton.setEnabled(true);
            mWorkFragment.setWorkerCallbackListener(null);
            ViewUtils.showSuccessInToast(R.string.request_password_success, getActivity());
            // Removal is skipped once the activity is gone or finishing. commitAllowingStateLoss
            // lets the removal go through even after state was saved, where commit would throw.
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().remove(RequestPasswordDialogFragment.this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
            // Worked case with two URLs: the first failure raises the count to 1, which is below
            // 2, so the else branch retries on the second URL. A second failure raises it to 2,
            // and the form comes back with the error message.
            mWorkFragment.incrementServerUrlAttempts();
            if (mWorkFragment.hasAttemptedAllServers()) {
                mRequestPasswordButton.setEnabled(true);

                mLoadingScreenContainer.setVisibility(View.GONE);
                mForgotPasswordContainer.setVisibility(View.VISIBLE);

                mWorkFragment.setWorkerCallbackListener(null);
                String errorMessage = VolleyUtils.getMessage(error);
                ViewUtils.showErrorInToast(errorMessage, getActivity());
            } else {
                // The retry calls the service directly here rather than through startRequest,
                // reusing the listener kept by onStartRequest.
                String baseUrl = mWorkFragment.getServerUrlToBeAttempted();
                if (baseUrl != null) {
                    String email = mWorkFragment.getEmail();
                    NetworkListener<Boolean> callbackListener = mWorkFragment.getWorkerCallbackListener();
                    new UserService().requestPassword(baseUrl, email, callbackListener, callbackListener);
                }
            }
        }
    };


}
