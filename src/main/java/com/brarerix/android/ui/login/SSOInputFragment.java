/*
 * Lets the user type an SSO domain and checks it with the server before handing it to the host
 * activity, retrying over the build target's server URLs. Each edit stores the text, with a fixed
 * suffix appended, as the domain in RetainedFragment. Continue starts that fragment's request,
 * which calls back into onStartRequest to run SSOService.validateDomainForSSO. On success, the URL
 * that answered is saved as the base URL and Callbacks.onDomainValidated is called; on failure,
 * the next URL is tried until all have failed. RetainedFragment is looked up by tag, so recreated
 * instances share the domain and the attempt count.
 */
package com.brarerix.android.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.NetworkResponse;
import com.brarerix.android.Config;
import com.brarerix.android.R;
import com.brarerix.android.api.request.RequestBuilder;
import com.brarerix.android.api.services.SSOService;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class SSOInputFragment extends BaseUIFragment implements View.OnClickListener,
    WebServiceDataListener<NetworkResponse> {

    private EditText mTextField;
    private Button mContinueButton;
    private ProgressBar mProgressBar;
    private LinearLayout mMainLayout;
    private RetainedFragment mRetainedFragment;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sso, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mMainLayout = (LinearLayout) rootView.findViewById(R.id.main_container);

        mTextField = (EditText) rootView.findViewById(R.id.edit_text);
        mTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the stored domain always equals the field's text plus the
                // suffix.
                getRetainedFragment().setDomainName(s.toString() + ".vendor.example");
            }
        });

        mContinueButton = (Button) rootView.findViewById(R.id.continue_button);
        mContinueButton.setOnClickListener(this);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRetainedFragment = (RetainedFragment) getFragmentManager()
            .findFragmentByTag(getRetainedFragmentTag());
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            getFragmentManager().beginTransaction().add(mRetainedFragment, getRetainedFragmentTag())
                .commit();
        }
        // The callback is re-pointed each time the activity is created, so request events reach
        // this fragment instance.
        mRetainedFragment.setRequestCallback(this);
    }

    @Override public void onStartRequest(NetworkListener<NetworkResponse> listener,
                                         int requestCode, String requestTag) {
        String domainName = getRetainedFragment().getDomainName();
        // No request is made while no domain has been stored.
        if (domainName != null) {
            // The URL is chosen by the current attempt index, and the progress bar replaces the
            // form while the request runs.
            String baseUrl = getRetainedFragment().getServerUrlToBeAttempted();
            new SSOService().validateDomainForSSO(baseUrl, domainName, listener, listener);
            ViewUtils.hideKeyboardFromView(getActivity());
            setContentVisibility(false);
        }
    }

    @Override public void onRequestFinished(int requestCode, String requestTag) {
        // The URL that answered becomes the saved base URL, and RequestBuilder is reset after it
        // is saved.
        String baseUrl = mRetainedFragment.getBaseUrl();
        LocalStore.saveBaseUrl(baseUrl);
        RequestBuilder.resetInstance();
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onDomainValidated(mRetainedFragment.getDomainName());
        }
        setContentVisibility(true);
    }

    @Override public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        // Worked case with two URLs: the first failure makes the count 1, so the request restarts
        // on the second URL. A second failure makes it 2, and the not-configured toast shows.
        mRetainedFragment.incrementLoginAttempts();
        if (mRetainedFragment.hasAttemptedAllServers()) {
            ViewUtils.showErrorInToast(R.string.domain_not_configured_for_sso, getActivity());
        } else {
            mRetainedFragment.startRequest();
        }
        setContentVisibility(true);
    }

    @Override public void onClick(View v) {
        if (v == mContinueButton) {
            String domainName = getRetainedFragment().getDomainName();
            // A null or empty domain, as before any text is typed, is refused with a toast.
            if (TextUtils.isEmpty(domainName)) {
                ViewUtils.showErrorInToast(R.string.please_enter_a_valid_url, getActivity());
            } else {
                mRetainedFragment.startRequest();
            }
        }
    }

    /**
     * Adds Callbacks so that getCallback can find a host implementing it.
     */
    @Override protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Passing true shows the form and hides the progress bar; passing false does the reverse. The
     * null checks cover calls made when the views have not been set.
     */
    private void setContentVisibility(boolean value) {
        if (value) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mMainLayout != null) {
                mMainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mMainLayout != null) {
                mMainLayout.setVisibility(View.GONE);
            }
        }
    }

    private String getRetainedFragmentTag() {
        return "SSO" + ":" + "RetainedFragment";
    }

    /**
     * Lazy lookup by tag, because the text watcher can fire before onActivityCreated has set the
     * field.
     */
    private RetainedFragment getRetainedFragment() {
        if (mRetainedFragment == null) {
            mRetainedFragment = (RetainedFragment) getFragmentManager()
                .findFragmentByTag(getRetainedFragmentTag());
        }
        return mRetainedFragment;
    }

    public static class RetainedFragment extends BaseWebServiceFragment {

        private int mAttempts = 0;
        private List<String> mServerUrlsToBeAttempted;
        private String mCurrentBaseUrl;
        private String mDomainName;

        /**
         * The index wraps when it runs past the end. With two URLs and a count of 2 after both
         * failed, the next Continue uses index 0 again, since this class does not reset the count.
         */
        public String getServerUrlToBeAttempted() {
            mServerUrlsToBeAttempted = Config.getBuildTarget().getServerUrls();

            if (mAttempts >= mServerUrlsToBeAttempted.size()) {
                mAttempts = mAttempts % mServerUrlsToBeAttempted.size();
            }
            mCurrentBaseUrl = mServerUrlsToBeAttempted.get(mAttempts);
            return mCurrentBaseUrl;
        }

        public void incrementLoginAttempts() {
            mAttempts++;
        }

        public void resetLoginAttempts() {
            mAttempts = 0;
        }

        public String getBaseUrl() {
            return mCurrentBaseUrl;
        }

        /**
         * Reads the list loaded by getServerUrlToBeAttempted, so that method must have been called
         * at least once beforehand.
         */
        public boolean hasAttemptedAllServers() {
            return mAttempts >= mServerUrlsToBeAttempted.size();
        }

        public String getDomainName() {
            return mDomainName;
        }

        public void setDomainName(String domainName) {
            this.mDomainName = domainName;
        }

        @Override protected boolean shouldAutoInitiateRequest() {
            return false;
        }
    }

    /**
     * Implemented by the host activity, which moves on to the sign-in page once the domain checks
     * out.
     */
    public interface Callbacks {
        void onDomainValidated(String input);
    }
}
