/*
 * Acts as the launch screen and gates entry on the device's root status and the app version.
 * onCreate reads optional extras that skip the version check or give toast text, loads the stored
 * DeviceStatus and builds a RootDetector. onStart reuses a stored scan result or runs the
 * detector. A rooted device gets a dialog whose only button finishes the activity; otherwise the
 * server version check runs unless it is disabled. The version answer leads to a blocked or
 * deprecated dialog, handled through the ConfirmationDialogFragment callbacks using mUpdateType,
 * or to onVersionSupported, which opens the saved launcher screen or the login screen.
 */
package com.brarerix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brarerix.android.R;
import com.brarerix.android.api.services.AppService;
import com.brarerix.android.beans.app.MobileClientType;
import com.brarerix.android.beans.app.MobileClientVersionStatusResponse;
import com.brarerix.android.rootdetection.DeviceStatus;
import com.brarerix.android.rootdetection.RootDetector;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.NavigationDrawer;
import com.brarerix.truffle.Preferences;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.passcode.PasscodeController;
import com.brarerix.truffle.util.AppUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

/**
 * Splash screen that checks root status and app version before opening the launcher screen or login
 */
public class HomeActivity extends BaseActivity implements ConfirmationDialogFragment.Callbacks {

    /**
     * Intent extra key; when true, both onStart and the root callback skip the server check and go
     * straight to onVersionSupported.
     */
    public static final String ArgDisableAppVersionCheck = "HomeActivity:disableAppVersionCheck";
    /**
     * Intent extra key for text shown as an error toast in onCreate, only when it is non-empty.
     */
    public static final String ArgTextToShowInToast = "HomeActivity:ArgTextToShowInToast";

    private RootDetector mRootDetector;
    private DeviceStatus mDeviceStatus;
    /**
     * Drives both dialog buttons; it is set from the server response, or set to BLOCKING by
     * onRooted so the rooted dialog behaves like a blocked app.
     */
    private MobileClientVersionStatusResponse.UpdateType mUpdateType;
    private boolean mDisableVersionCheck;
    /**
     * Records that a scan ran and its outcome in mDeviceStatus; LocalStore.saveDeviceStatus is
     * called only on the not-rooted branch with the version check disabled.
     */
    private RootDetector.Callback mCallback = isRooted -> {
        mDeviceStatus.setRootScanPerformed(true);
        if (isRooted) {
            mDeviceStatus.setDeviceRooted(true);
            onRooted();
        } else {
            mDeviceStatus.setDeviceRooted(false);
            if (!mDisableVersionCheck) {
                checkVersion();
            } else {
                LocalStore.saveDeviceStatus(mDeviceStatus);
                onVersionSupported();
            }
        }
    };
    /**
     * Both paths defer handling until the passcode validation screen is gone, so no dialog or next
     * screen opens over it.
     */
    private NetworkListener<MobileClientVersionStatusResponse> mCheckVersionCallback = new NetworkListener<MobileClientVersionStatusResponse>() {
        @Override
        public void onResponse(MobileClientVersionStatusResponse response) {
            Handler handler= new Handler();
            Runnable postVersionDownloadExec =new Runnable(){
                @Override
                public void run(){
                // While the passcode screen is visible, the runnable re-posts itself every 100 ms;
                // a null response is treated as a supported version.
                if(!PasscodeController.getInstance().isPasscodeValidationScreenVisible()) {
                    if (response == null) {
                        onVersionSupported();
                    } else {
                        mUpdateType = response.getUpdateType();
                        switch (mUpdateType) {
                            case BLOCKING:
                                onVersionBlocked();
                                break;
                            case DEPRECATED:
                                onVersionDeprecated();
                                break;
                            case SUPPORTED:
                                onVersionSupported();
                                break;
                        }
                    }
                }
                    else{
                    handler.postDelayed(this,100);
                  }
                }
            };
            // The first check runs 100 ms after the response arrives.
            handler.postDelayed(postVersionDownloadExec, 100);
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            Handler handler= new Handler();
            Runnable postVersionFailedExec =new Runnable(){
                @Override
                public void run(){
                if(!PasscodeController.getInstance().isPasscodeValidationScreenVisible()) {
                    onVersionSupported();
                }
                else{
                    handler.postDelayed(this,100);
                  }
                }
           };
            handler.postDelayed(postVersionFailedExec, 100);
        }
    };

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values keep their defaults (false and null) when there is no intent or no extras.
        String textToShowInToast = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mDisableVersionCheck = bundle.getBoolean(ArgDisableAppVersionCheck, false);
                textToShowInToast = bundle.getString(ArgTextToShowInToast);
            }
        }

        if (TextUtils.isNotEmpty(textToShowInToast)) {
            ViewUtils.showErrorInToast(textToShowInToast, this);
        }

        mDeviceStatus = LocalStore.getDeviceStatus();
        // The detector is only built here; the scan starts from onStart, and its result arrives in
        // mCallback.
        mRootDetector = RootDetector.getRootDetector(this, mCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the screen repeats the checks; a stored scan
        // result skips rescanning, and a stored rooted state shows the dialog again.
        if (!mDeviceStatus.isRootScanPerformed()) {
            mRootDetector.checkDeviceRootStatus();
        } else if (mDeviceStatus.isDeviceRooted()) {
            onRooted();
        } else {
            if (!mDisableVersionCheck) {
                checkVersion();
            } else {
                onVersionSupported();
            }
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.splash_screen;
    }

    private void checkVersion() {
        AppService appService = new AppService();
        // Sends the platform ANDROID and the installed version code, with one listener for both
        // success and error.
        appService.checkAppSupport(MobileClientType.ANDROID, AppUtils.getVersionCode(this), mCheckVersionCallback, mCheckVersionCallback);
    }

    private void onVersionSupported() {
        // The launcher screen opens only when no login is required and a client configuration is
        // stored; otherwise the login handler gets this activity's intent.
        boolean hasClientConfig = (BootstrapUtil.getClientConfig() != null);
        if (!isLoginRequired() && hasClientConfig) {
            // The target activity comes from the saved menu choice, and the choice itself is
            // passed along through shared memory.
            NavigationDrawer.Menu selectedLauncherOption = Preferences.getSelectedMenu();
            Class launcherActivityClass = selectedLauncherOption.getIntentClass();
            Intent intent = new Intent(this, launcherActivityClass);
            putExtraWithSharedMemKey(selectedLauncherOption, intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
            finish();
        } else {
            Truffle.getLoginHandler().startLoginScreen(this, getIntent());
        }
    }

    private void onVersionBlocked() {
        // When the activity is not in the foreground, no dialog is shown; the next onStart runs
        // the checks again.
        if (isActivityInForeground) {
            Bundle bundle = new Bundle();
            // The dialog gets integer keys into shared memory rather than the values themselves.
            bundle.putInt("argDialogTitle", addToSharedMemory(ResourceUtils.stringFromResource(R.string.app_blocked_title, this)));
            bundle.putInt("argDialogMessage", addToSharedMemory(ResourceUtils.stringFromResource(R.string.app_blocked_message, this)));
            bundle.putInt("argPositiveButtonTitle", addToSharedMemory(R.string.update_app));
            bundle.putInt("argNegativeButtonTitle", addToSharedMemory(R.string.exit_app));
            bundle.putInt("argDialogDismissPositiveButtonClick", addToSharedMemory(true));
            bundle.putInt("argDismissDialogOnOutsideTouch", addToSharedMemory(false));
            FragmentUtils.showDialogFragment(this, ConfirmationDialogFragment.class, bundle, "AppBlockedDialog");
        }
    }

    private void onRooted() {
        if (isActivityInForeground) {
            Bundle bundle = new Bundle();
            bundle.putInt("argDialogTitle", addToSharedMemory(ResourceUtils.stringFromResource(R.string.rooted_device_title, this)));
            bundle.putInt("argDialogMessage", addToSharedMemory(ResourceUtils.stringFromResource(R.string.rooted_device_description, this)));
            bundle.putInt("argNegativeButtonTitle", addToSharedMemory(R.string.ok));
            bundle.putInt("argDialogDismissPositiveButtonClick", addToSharedMemory(true));
            bundle.putInt("argDismissDialogOnOutsideTouch", addToSharedMemory(false));
            // The positive button is disabled, so only the OK button can act, and it finishes the
            // activity because mUpdateType becomes BLOCKING.
            bundle.putInt("argDisablePositiveButton", addToSharedMemory(true));
            FragmentUtils.showDialogFragment(this, ConfirmationDialogFragment.class, bundle, "AppDeprecatedDialog");
            mUpdateType = MobileClientVersionStatusResponse.UpdateType.BLOCKING;
        }
    }

    private void onVersionDeprecated() {
        if (isActivityInForeground) {
            Bundle bundle = new Bundle();
            bundle.putInt("argDialogTitle", addToSharedMemory(ResourceUtils.stringFromResource(R.string.app_deprecated_title, this)));
            bundle.putInt("argDialogMessage", addToSharedMemory(ResourceUtils.stringFromResource(R.string.app_deprecated_message, this)));
            bundle.putInt("argPositiveButtonTitle", addToSharedMemory(R.string.update_app));
            bundle.putInt("argNegativeButtonTitle", addToSharedMemory(R.string.skip_update));
            bundle.putInt("argDialogDismissPositiveButtonClick", addToSharedMemory(true));
            bundle.putInt("argDismissDialogOnOutsideTouch", addToSharedMemory(false));
            FragmentUtils.showDialogFragment(this, ConfirmationDialogFragment.class, bundle, "AppDeprecatedDialog");
        }
    }

    /**
     * Stores the object in Truffle's shared memory and returns the int key that the dialog uses to
     * read it back.
     */
    private int addToSharedMemory(Object object) {
        return Truffle.getSharedMemory().setObject(object);
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // For a blocked or deprecated version, the positive button opens the app's store page and
        // leaves this screen in place.
        switch (mUpdateType) {
            case BLOCKING:
            case DEPRECATED:
                AppUtils.openAppPageInStore(this);
                break;
            case SUPPORTED:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // The negative button finishes the activity for a blocked app or a rooted device, and
        // continues as supported for a deprecated version.
        switch (mUpdateType) {
            case BLOCKING:
                finish();
                break;
            case DEPRECATED:
                onVersionSupported();
                break;
            case SUPPORTED:
                break;
        }
    }

    private boolean isLoginRequired() {
        return Truffle.getLoginHandler().isLoginRequired();
    }
}
