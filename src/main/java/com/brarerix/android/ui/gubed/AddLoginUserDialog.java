/*
 * Dialog for adding a login user for a chosen environment. It collects a username and password,
 * and keeps the environment picked in a spinner in a non-UI fragment found by tag. On Add, the
 * form is hidden behind a loading view and LoginStore.addUser runs. When its callback arrives, the
 * target fragment reloads its users if it is a LoginEnvironmentSwitchFragment, and the dialog
 * closes. onActivityCreated must run before addLoginUser, because it sets up mRetainedFragment.
 */
package com.brarerix.android.ui.gubed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLoginUserDialog extends BaseDialogFragment {

    private EditText mUsername;
    private EditText mPassword;
    private Button mAddUserButton;
    private Spinner mEnvironmentSpinner;
    /**
     * Holds the selected environment and the saving flag outside the dialog's views.
     */
    protected RetainedFragment mRetainedFragment;
    private View mAddUserContainerView;
    private View mLoadingScreenContainer;
    private TextView mLoadingMessageTextView;

    /**
     * The spinner listener sets the environment here and addLoginUser reads it; isSaving is set to
     * true when saving starts.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private boolean isSaving;
        private LoginBuildTarget.LoginEnvironment loginEnvironment;

        public LoginBuildTarget.LoginEnvironment getLoginEnvironment() {
            return loginEnvironment;
        }

        public void setLoginEnvironment(LoginBuildTarget.LoginEnvironment loginEnvironment) {
            this.loginEnvironment = loginEnvironment;
        }

        public boolean isSaving() {
            return isSaving;
        }

        public void setSaving(boolean isSaving) {
            this.isSaving = isSaving;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme while hiding the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_add_login_user, container, false);
        mAddUserContainerView = rootView.findViewById(R.id.add_user_container);

        mEnvironmentSpinner = (Spinner) mAddUserContainerView.findViewById(R.id.login_environment_spinner);
        mUsername = (EditText) mAddUserContainerView.findViewById(R.id.login_username);
        mPassword = (EditText) mAddUserContainerView.findViewById(R.id.login_password);
        mAddUserButton = (Button) mAddUserContainerView.findViewById(R.id.add_user_button);
        mAddUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsername.getText().toString();
                String password = mPassword.getText().toString();
                // If either field is empty, a toast is shown and nothing is saved.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ViewUtils.showErrorInToast("Please enter valid username and password!",
                            getActivity());
                    return;
                }
                addLoginUser(username, password);
            }
        });
        mLoadingScreenContainer = rootView.findViewById(R.id.loading_screen_container);
        mLoadingMessageTextView = (TextView) mLoadingScreenContainer
                .findViewById(R.id.loading_message_textview);
        // The loading message is set once here, before addLoginUser shows it.
        mLoadingMessageTextView.setText(R.string.posting_comment);
        return rootView;
    }

    protected void addLoginUser(String username, String password) {
        // Hides the form, shows the loading view and disables the button, so a second tap cannot
        // start another add while this one runs.
        mRetainedFragment.setSaving(true);
        mLoadingScreenContainer.setVisibility(View.VISIBLE);
        mAddUserContainerView.setVisibility(View.INVISIBLE);
        mAddUserButton.setEnabled(false);
        // Uses whatever environment the spinner listener last stored.
        LoginBuildTarget.LoginEnvironment env = mRetainedFragment.getLoginEnvironment();
        LoginStore.addUser(env, username, password, new LoginStore.Callbacks() {
            @Override
            public void onLoginStoreUpdate() {
                onLoginStoreUpdated();
            }
        });
    }

    private void onLoginStoreUpdated() {
        Fragment targetFragment = getTargetFragment();
        // Reloads the list only when the target fragment is a LoginEnvironmentSwitchFragment; the
        // dialog is dismissed in every case.
        if (targetFragment instanceof LoginEnvironmentSwitchFragment) {
            LoginEnvironmentSwitchFragment fragment = (LoginEnvironmentSwitchFragment) targetFragment;
            fragment.reloadLoginUsers();
        }
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Reuses an existing fragment with this tag, and creates and adds one only when none is
        // found.
        mRetainedFragment = (RetainedFragment) fm
                .findFragmentByTag("addLoginUserRetainedFragmentTag");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "addLoginUserRetainedFragmentTag").commit();
        }

        List<LoginBuildTarget.LoginEnvironment> loginEnvironments = LoginBuildTarget.loginEnvironments;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> itemMap = new HashMap<String, Object>();
        // Each spinner row maps "title" to the environment name shown in text1, and "userInfo" to
        // the enum value read back on selection.
        for (LoginBuildTarget.LoginEnvironment loginEnvironment : loginEnvironments) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", loginEnvironment.name());
            map.put("userInfo", loginEnvironment);
            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"title"}, new int[]{android.R.id.text1});
        mEnvironmentSpinner.setAdapter(adapter);

        mEnvironmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data, which follows loginEnvironments order, so position 0
                // is Staging.
                Map<String, Object> item = data.get(position);
                LoginBuildTarget.LoginEnvironment userInfo = (LoginBuildTarget.LoginEnvironment) item.get("userInfo");
                mRetainedFragment.setLoginEnvironment(userInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts on the first entry of loginEnvironments.
        mEnvironmentSpinner.setSelection(0);
    }
}
