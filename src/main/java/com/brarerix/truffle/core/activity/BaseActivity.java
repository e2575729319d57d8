/*
 * Base for the app's screens. onCreate inflates a content layout and configures the toolbar inside
 * it, onStart and onStop register the screen tag with ScreenRegistrar and report screen start and
 * stop to the analytic tracker, and onResume opens passcode validation when login is not required,
 * a passcode exists and the app is not yet validated. Touches are held back while another window
 * obscures this one, until the user picks ignore in the alert. Objects travel between activities
 * through SharedMemory: the sender stores an object and puts its integer id in the intent, and the
 * receiver reads the id back and caches the object per id.
 */
package com.brarerix.truffle.core.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.brarerix.truffle.NavigationDrawer;
import com.brarerix.truffle.R;
import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.analytics.Action;
import com.brarerix.truffle.analytics.ScreenRegistrar;
import com.brarerix.truffle.analytics.tracker.AnalyticTracker;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.passcode.PasscodeController;
import com.brarerix.truffle.passcode.PasscodeUtils;
import com.brarerix.truffle.util.ActionBarUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Date;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built from getClass(), so log lines name the concrete subclass, not this base class.
     */
    protected final Logger LOGGER = Truffle.getLogger(getClass());
    /**
     * Set only by the ignore button of the overlay alert and never cleared here, so once set,
     * obscured touches pass through for the rest of this instance's life.
     */
    private boolean ignoreOverlayEvent;
    private ProgressDialog mProgressDialog;
    private AnalyticTracker mAnalyticTracker;
    private NavigationDrawer mNavigationDrawer;
    /**
     * Keyed by shared-memory id, so repeated reads of the same intent extra reuse the object
     * already fetched instead of asking SharedMemory again.
     */
    private SparseArray<Object> sharedMemObjectCache;
    /**
     * Null means the action bar state is not yet known; filled from the bar's isShowing during app
     * bar setup or by setActionBarVisibility.
     */
    protected Boolean mActionBarShown;

    /**
     * True between onStart and onStop.
     */
    protected boolean isActivityInForeground;

    /**
     * Tracker and navigation drawer are fetched at construction, before onCreate runs.
     */
    public BaseActivity() {
        mAnalyticTracker = Truffle.getAnalyticTracker();
        mNavigationDrawer = Truffle.getLauncher();
        sharedMemObjectCache = new SparseArray<Object>();
    }

    protected abstract Tag getScreenTag();

    /**
     * <p>
     * Must be called for a class that want to extend this base activity
     * </p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAppbar must run after setContentView, because it looks the app bar up inside the
        // content just set.
        View rootView = createContentView();
        setContentView(rootView);
        initAppbar();
        // Records the last action details from ScreenRegistrar under the crash report key
        // screen_tag.
        Crashlytics.setString("screen_tag", ScreenRegistrar.getLastActionDetails());
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(getContentViewResId(), null);
    }

    protected int getContentViewResId() {
        return R.layout.appbar_content_frame_layout;
    }

    /**
     * If the layout has no view with the appbar id, nothing is configured and any action bar the
     * theme provides is left as is.
     */
    protected final void initAppbar() {
        AppBarLayout appBarLayout = (AppBarLayout) ViewUtils.findById(R.id.appbar, this);
        if (appBarLayout != null) {
            boolean enableToolbar = shouldEnableAppbar();
            if (!enableToolbar) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
                Toolbar toolbar = (Toolbar) appBarLayout.findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                    supportActionBar.setHomeButtonEnabled(true);
                }
                // Runs only when the bar is enabled, recording its initial shown state.
                initializeActionBarVisibility();
            }
        }
    }

    protected boolean shouldEnableAppbar() {
        return true;
    }

    private void initializeActionBarVisibility() {
        // A state already recorded is kept; a null action bar leaves the field null.
        if (mActionBarShown == null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                mActionBarShown = actionBar.isShowing();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityInForeground = true;

        // With a null tag nothing is registered and no start is reported.
        Tag tag = getScreenTag();
        if(tag != null) {
            ScreenRegistrar.register(tag);
            mAnalyticTracker.notifyScreenStarted(ScreenRegistrar.getCurrentScreen());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isLoginRequired = Truffle.getLoginHandler().isLoginRequired();
        boolean isPasscodeInitialized = PasscodeController.getInstance().isPasscodeInitialized(this);
        boolean isAppNotValidated = !PasscodeController.getInstance().isAppValidated(this);

        // E.g. login not required, passcode set up but app not validated starts validation; if
        // login is required the passcode screen is never opened here.
        if (!isLoginRequired && isPasscodeInitialized && isAppNotValidated) {
            startPasscodeValidation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The time is stored on every pause, also when another screen of the app takes over.
        PasscodeController.getInstance().setLastFocussedTime(new Date());
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityInForeground = false;

        // Reported even when getScreenTag returned null, in which case the current screen is
        // whatever was registered last.
        mAnalyticTracker.notifyScreenStopped(ScreenRegistrar.getCurrentScreen());
    }

    protected final void setDisplayHomeAsUpEnabled(boolean enable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    public void setActivityTitle(int titleResource) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResource);
        }
    }

    public void setActivityTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void showActionbar() {
        setActionBarVisibility(true);
    }

    protected void hideActionbar() {
        setActionBarVisibility(false);
    }

    protected void setActionBarVisibility(boolean isVisible) {
        // Acts only on a change or an unknown state: calling hideActionbar twice reaches
        // ActionBarUtils once.
        if (mActionBarShown == null || mActionBarShown != isVisible) {
            mActionBarShown = isVisible;
            ActionBarUtils.setActionBarVisibility(getSupportActionBar(), mActionBarShown);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home id is always consumed here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onActionBarHomeIconClicked();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * This is used when the action bar has a <code>Home</code> button on the
     * top left corner. If {@link #isDisplayHomeAsUpEnabled()} returns <code>true</code>,
     * the home button behaves like the back button; otherwise the activity is finished.
     * Override this method to provide a different behaviour.
     */
    protected void onActionBarHomeIconClicked() {
        if (isDisplayHomeAsUpEnabled()) {
            onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * An indicator that the activity wants to display <code>Home</code>
     * button. The value from this method is used in {@link #onActionBarHomeIconClicked()}
     * callback.
     *
     * @return <code>true</code> if the activity wants to display <code>Home</code> button
     * on the action bar, <code>false</code> otherwise.
     */
    protected boolean isDisplayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Starts as true, so an obscured touch that is held back is still reported as consumed.
        boolean handled = true;
        // Disabling touch event if the parent window is obscured from another overlay window. Show the alerts to user
        // regarding security threats and give them option to ignore.
        if (ignoreOverlayEvent || (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == 0) {
            handled = super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The keyboard is hidden before the alert; any exception is swallowed so the alert
            // still shows.
            try {
                View view = this.getWindow().getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                //Do nothing
            }
            // Ignore sets the flag so later obscured touches are dispatched; OK only closes the
            // alert, and the next obscured tap shows it again.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.screen_overlay_alert_message)
                    .setNegativeButton(R.string.ignore, (dialog, which) -> {
                        ignoreOverlayEvent = true;
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return handled;
    }

    protected void showDialogFragment(Class dialogFragmentClass, Bundle args, String dialogFragmentTag) {
        // Fragment.instantiate needs a public no-argument constructor, and the class must be a
        // DialogFragment or the cast fails.
        DialogFragment dialogFragment = (DialogFragment) Fragment.instantiate(this, dialogFragmentClass.getName());

        if (args != null) {
            dialogFragment.setArguments(args);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // A dialog already shown under the same tag is removed in the same transaction that shows
        // the new one.
        Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentTag);
        if (prev != null) {
            transaction.remove(prev);
        }

        // Being on the back stack, pressing back pops this transaction and so removes the dialog.
        transaction.addToBackStack(null);
        dialogFragment.show(transaction, dialogFragmentTag);
    }

    public SharedMemory getSharedMemory() {
        return Truffle.getSharedMemory();
    }

    /**
     * Returns null when the intent lacks the key; the cast is unchecked, so a wrong T fails at the
     * caller.
     */
    public <T> T getSharedMemObjectFromIntent(String key) {
        Object sharedMemObject = null;

        if (intentHasExtra(key)) {
            // The extra holds the id stored by putExtraWithSharedMemKey, not the object itself.
            Integer objectSharedMemId = getIntent().getExtras().getInt(key);
            sharedMemObject = sharedMemObjectCache.get(objectSharedMemId);

            if (sharedMemObject == null) {
                sharedMemObject = getSharedMemory().getObject(objectSharedMemId);
                sharedMemObjectCache.put(objectSharedMemId, sharedMemObject);
            }
        }

        return (T) sharedMemObject;
    }

    public Boolean getBooleanFromSharedMem(Intent intent, String key, Boolean defaultValue) {
        if (intent != null && intent.hasExtra(key)) {
            // A missing or non-int value reads as -1; when SharedMemory has nothing for the id,
            // defaultValue is returned unchanged.
            int intExtra = intent.getIntExtra(key, -1);
            Boolean returnValue = (Boolean) getSharedMemory().getObject(intExtra);

            if (returnValue != null) {
                defaultValue = returnValue;
            }
        }

        return defaultValue;
    }

    public boolean intentHasExtra(String extraKey) {
        // False when the intent carries no extras at all.
        return getIntent().getExtras() != null && getIntent().getExtras().containsKey(extraKey);
    }

    /**
     * Pushes an object to {@link SharedMemory} and puts the id (as an extra) with key sharedMemIdKey into the intent. Later
     * on, the object pushed can be retrieved from the destination activity by using the same key
     */
    public void putExtraWithSharedMemKey(Intent intent, String sharedMemIdKey, Object object) {

        // A null object is only logged, so no extra is added and the receiver sees the key as
        // absent.
        if (object == null) {
            LOGGER.LOGW("Object for key %s is null", sharedMemIdKey);
        } else {
            Integer sharedMemId = getSharedMemory().setObject(object);
            intent.putExtra(sharedMemIdKey, sharedMemId);
        }
    }

    /**
     * Each entry of the menu's extras is stored separately in SharedMemory under its own key; null
     * values are skipped with a warning.
     */
    public void putExtraWithSharedMemKey(NavigationDrawer.Menu menu, Intent intent) {
        Map<String, Object> bundleExtras = menu.getBundleExtras();
        if (!MapUtils.isEmpty(bundleExtras)) {
            for (String key : bundleExtras.keySet()) {
                putExtraWithSharedMemKey(intent, key, bundleExtras.get(key));
            }
        }
    }

    protected ProgressDialog getProgressDialoag() {
        return mProgressDialog;
    }

    /**
     * A resource id of zero or less gives an empty string; e.g. showProgressDialog(0, msgRes)
     * shows a dialog with no title.
     */
    protected void showProgressDialog(int titleResource, int messageResource) {
        String title = "";

        if (titleResource > 0) {
            title = ResourceUtils.stringFromResource(titleResource);
        }

        String message = "";

        if (messageResource > 0) {
            message = ResourceUtils.stringFromResource(messageResource);
        }

        showDialog(title, message);
    }

    private void showDialog(String title, String message) {
        setSupportProgressBarIndeterminateVisibility(true);
        mProgressDialog = ViewUtils.showDialog(this, title, message);
        // Not cancelable, so back cannot dismiss it; hideProgressDialog must be called to close
        // it.
        mProgressDialog.setCancelable(false);
    }

    protected void hideProgressDialog() {
        setSupportProgressBarIndeterminateVisibility(false);
        ViewUtils.hideDialog(mProgressDialog);
    }

    public int getCurrentOrientation() {
        return getResources().getConfiguration().orientation;
    }

    protected void lockOrieintation() {
        // Locks to the current orientation while still allowing the sensor to flip it; any
        // orientation other than landscape locks to portrait.
        if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    protected void unlockOrientation() {
        // Unspecified lets the system pick the orientation again, undoing lockOrieintation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    protected void startPasscodeValidation() {
        Intent lockIntent = PasscodeUtils.validateUserIntent(this);
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(lockIntent, PasscodeUtils.REQUEST_CODE_PASSCODE_SCREEN);
    }

    public void showHomeScreen() {
        showHomeScreen(null);
    }

    public void showHomeScreen(Bundle extras) {
        // The target screen class comes from the navigation drawer's home menu.
        Class clazz = mNavigationDrawer.getHomeMenu().getIntentClass();
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);
    }

    /**
     * Unlike showDialogFragment, this takes a ready instance and shows it through the
     * FragmentManager, and an earlier dialog with the same tag is removed in its own committed
     * transaction first.
     */
    public void showDialog(DialogFragment dialogFragment, Bundle args, String fragmentTag) {
        dialogFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (prev != null) {
            transaction.remove(prev).commit();
        }

        transaction.addToBackStack(null);
        dialogFragment.show(fragmentManager, fragmentTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the activity is handed to the app's ref watcher, which watches whether
        // it stays reachable.
        Truffle.getRefWatcher().watch(this);
    }

    protected void appendTag(Tag tag) {
        // Registers the tag without telling the tracker, unlike notifyAction, which also reports
        // the action against the current screen.
        ScreenRegistrar.register(tag);
    }

    protected void notifyAction(Action action) {
        ScreenRegistrar.register(action);
        mAnalyticTracker.notifyAction(ScreenRegistrar.getCurrentScreen(), action);
    }

    public boolean isActivityInForeground() {
        return isActivityInForeground;
    }
}
