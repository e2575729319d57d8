package com.brarerix.android.ui.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brarerix.android.Config;
import com.brarerix.android.R;
import com.brarerix.android.api.request.RequestBuilder;
import com.brarerix.android.api.services.ClientService;
import com.brarerix.android.api.services.UserService;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.gubed.LoginEnvironmentSwitchActivity;
import com.brarerix.android.ui.gubed.LoginUser;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.LoginUtils;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

/**
 * Email and password login. On success it does what SSOActivity does after its code exchange:
 * saves the server and the user, loads the client configuration, registers push and opens the home
 * menu. Also leads to the password request, SSO and (in debuggable builds) the environment switch.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_LOGIN_USER = 11;

    private EditText mEmailEditor;
    private EditText mPasswordEditor;
    private String mServerUrl;
    private LoginResponse mLoginResponse;

    @Override
    protected Tag getScreenTag() {
        return Module.LOGIN;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmailEditor = (EditText) findViewById(R.id.login_email);
        mPasswordEditor = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.forgot_password_button).setOnClickListener(this);
        findViewById(R.id.sso_button).setOnClickListener(this);
        View environmentButton = findViewById(R.id.switch_environment_button);
        environmentButton.setOnClickListener(this);
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        environmentButton.setVisibility(debuggable ? View.VISIBLE : View.GONE);
        mServerUrl = Config.getBuildTarget().getDefaultServerUrl();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sign_in_button) {
            signIn();
        } else if (id == R.id.forgot_password_button) {
            Bundle args = new Bundle();
            args.putString(RequestPasswordDialogFragment.ArgUsername, mEmailEditor.getText().toString());
            FragmentUtils.showDialogFragment(this, RequestPasswordDialogFragment.class, args, "RequestPasswordDialog");
        } else if (id == R.id.sso_button) {
            startActivity(new Intent(this, SSOActivity.class));
        } else if (id == R.id.switch_environment_button) {
            startActivityForResult(new Intent(this, LoginEnvironmentSwitchActivity.class), REQUEST_CODE_LOGIN_USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN_USER && resultCode == RESULT_OK && data != null) {
            LoginUser loginUser = (LoginUser) getSharedMemory().getObject(
                    data.getExtras().getInt(LoginEnvironmentSwitchActivity.LoginUserWithEnvironmentSharedMemId));
            mServerUrl = loginUser.loginEnvironment.getBuildTarget().getDefaultServerUrl();
            mEmailEditor.setText(loginUser.username);
            mPasswordEditor.setText(loginUser.password);
            signIn();
        }
    }

    private void signIn() {
        String email = mEmailEditor.getText().toString().trim();
        String password = mPasswordEditor.getText().toString();
        if (!TextUtils.isValidEmail(email)) {
            ViewUtils.showErrorInToast(R.string.empty_email_validation_message, this);
        } else if (TextUtils.isEmpty(password)) {
            ViewUtils.showErrorInToast(R.string.empty_password_validation_message, this);
        } else {
            ViewUtils.hideKeyboardFromView(this);
            showProgressDialog(-1, R.string.logging_in);
            new UserService().login(mServerUrl, LoginUtils.getLoginRequest(this, email, password),
                    mLoginCallback, mLoginCallback);
        }
    }

    private final NetworkListener<LoginResponse> mLoginCallback = new NetworkListener<LoginResponse>() {
        @Override
        public void onResponse(LoginResponse loginResponse) {
            mLoginResponse = loginResponse;
            LocalStore.saveBaseUrl(mServerUrl);
            RequestBuilder.resetInstance();
            LocalStore.saveLoggedInUser(loginResponse);
            new ClientService().getClientConfigurations(loginResponse.getClientId(), mBootstrapCallback, mBootstrapCallback);
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            hideProgressDialog();
            ViewUtils.showErrorInToast(VolleyUtils.getMessage(error), LoginActivity.this);
        }
    };

    private final NetworkListener<ClientConfiguration> mBootstrapCallback = new NetworkListener<ClientConfiguration>() {
        @Override
        public void onResponse(ClientConfiguration clientConfig) {
            clientConfig.setClientId(mLoginResponse.getClientId());
            LocalStore.saveClientConfiguration(clientConfig);
            if (BootstrapUtil.isNotificationModuleEnabled()) {
                Truffle.getPushNotificationHandler().registerForPushNotification();
            } else {
                Truffle.getPushNotificationHandler().disablePushNotification();
            }
            hideProgressDialog();
            showHomeScreen();
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            hideProgressDialog();
            // Without a client configuration the session can't be used.
            LocalStore.deleteLoggedInUser();
            ViewUtils.showErrorInToast(VolleyUtils.getMessage(error), LoginActivity.this);
        }
    };

    @Override
    public void showHomeScreen() {
        Intent intent = new Intent(this, Truffle.getLauncher().getHomeMenu().getIntentClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
