package com.brarerix.android;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.request.RequestBuilder;
import com.brarerix.android.ui.HomeActivity;
import com.brarerix.android.ui.login.LoginActivity;
import com.brarerix.android.util.LocalStore;
import com.brarerix.standin.StandInServer;
import com.brarerix.truffle.Preferences;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.passcode.PasscodeController;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for the app under Robolectric: starts the stand-in server in this JVM on a free port,
 * points the app's setting (LOCAL target, its server URL) at it, starts the launcher activity and
 * follows the activities the app starts, as a device would.
 */
public final class AppTestSupport {

    /** Users of stubs/standin/auth.json. */
    public static final String ADMIN = "admin@acme.example";
    public static final String ADMIN_PASSWORD = "admin-pass";
    public static final String AGENT = "agent@acme.example";
    public static final String AGENT_PASSWORD = "agent-pass";

    private static final long TIMEOUT_MS = 20000;
    private static StandInServer sServer;
    private static final Map<Activity, ActivityController<?>> sControllers = new WeakHashMap<>();

    private AppTestSupport() {
    }

    /** Starts a fresh stand-in server (data reloaded from stubs/standin) and points the app at it. */
    public static StandInServer startServer() {
        try {
            if (sServer != null) {
                sServer.stop();
            }
            sServer = new StandInServer(new File("stubs/standin"));
            sServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("brarerix.target", BuildTarget.LOCAL.name());
        System.setProperty("brarerix.server." + BuildTarget.LOCAL.name(), sServer.url());
        return sServer;
    }

    /** The server that startServer started last. */
    public static StandInServer server() {
        return sServer;
    }

    /**
     * Starts a fresh server and the launcher activity (HomeActivity), and returns the screen the app
     * reaches from it: the login screen, or the launcher screen of a stored session.
     */
    public static Activity startApp() {
        startServer();
        startHome();
        return next();
    }

    /**
     * Starts the launcher activity against the running server and returns it, without following
     * where it leads.
     */
    public static HomeActivity startHome() {
        // a device's release build; state that outlives an Application in this JVM is reset
        ShadowBuild.setTags("release-keys");
        RequestBuilder.resetInstance();
        LocalStore.clearData(); // the last test's queued file writes land first, then are deleted
        Truffle.getInMemoryStore().clear();
        Preferences.clearData();
        PasscodeController.getInstance().setPasscodeController(null);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** startApp(), then signs in through the login screen; returns the launcher screen reached. */
    public static Activity loginAs(String email, String password) {
        Activity screen = startApp();
        if (!(screen instanceof LoginActivity)) {
            throw new IllegalStateException("expected the login screen, reached " + screen);
        }
        Activity reached = submitLogin((LoginActivity) screen, email, password);
        if (reached instanceof LoginActivity) {
            throw new IllegalStateException("login of " + email + " failed: " + ShadowToast.getTextOfLatestToast() + "; requests: " + sServer.log);
        }
        return reached;
    }

    /**
     * Types the credentials into the login screen and signs in; returns the screen started (the
     * launcher screen), or the login screen itself when it showed an error instead.
     */
    public static Activity submitLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.sign_in_button).performClick();
        // a sign-in error is a toast with text; a toast without text is not the login's
        waitFor(() -> application().peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() != null);
        return application().peekNextStartedActivity() != null ? next() : login;
    }

    /**
     * Waits for the next activity the app starts (from any context), creates and shows it with the
     * intent it was started with, and returns it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        waitFor(() -> application().peekNextStartedActivity() != null);
        Intent intent = application().getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
            T activity = (T) controller.get();
            sControllers.put(activity, controller);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks an item on the list screen the app starts next, once the list shows it, taps Done and returns that screen. */
    public static <T extends Activity> T pickOnNext(String item) {
        T screen = next();
        clickListItem(screen, item);
        shadowOf(screen).clickMenuItem(R.id.menu_done);
        return screen;
    }

    /**
     * Goes back from a screen that has set its result and finished to the screen below it (both
     * reached by next()) with the lifecycle a device runs (Android 9 on): the screen below, stopped
     * while covered, restarts and starts, then gets the result, then resumes.
     */
    public static void returnResult(Activity below, Activity finished) {
        ActivityController<?> controller = sControllers.get(below);
        controller.pause().stop().saveInstanceState(new Bundle());
        controller.restart(); // onRestart and onStart
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.resume();
        idle();
    }

    /** The user turns the device on a screen reached by next(): it is recreated as on a configuration change; returns the instance shown now. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T screen) {
        ActivityController<?> controller = sControllers.get(screen);
        controller.recreate();
        idle();
        T turned = (T) controller.get();
        sControllers.put(turned, controller);
        return turned;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; requests: " + (sServer == null ? "" : sServer.log));
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs what the main looper has due now and in the next second. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The texts of the shown TextViews of the activity's window (buttons included; empty edit fields
     * give their hint). Only what fits on Robolectric's screen is laid out: for all rows of a
     * ListView use listTexts.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // a screen reached by next() may have been recreated by the app: its controller holds the instance shown now
        ActivityController<?> controller = sControllers.get(activity);
        collectTexts((controller != null ? controller.get() : activity).getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            } else if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = ((TextView) view).getTransformationMethod().getTransformation(text, view).toString();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the first row of the activity's list (ListView) whose view shows the text, as a
     * finger would, once a row shows it (a list is loaded in the background); fails if none does.
     */
    public static void clickListItem(Activity activity, String text) {
        waitFor(() -> listTexts(activity).contains(text));
        ListView list = findView(activity.getWindow().getDecorView(), ListView.class, v -> true);
        if (list == null) {
            throw new AssertionError("no list on " + activity);
        }
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collectAllTexts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" on " + activity);
    }

    /** Taps the launcher's column with that name, once its dashboards show it, and returns the column's feed. */
    public static <T extends Activity> T openColumn(Activity launcher, String name) {
        clickListItem(launcher, name);
        return next();
    }

    /** The texts of all rows of the activity's list (ListView), laid out or not. */
    public static List<String> listTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        ListView list = findView(activity.getWindow().getDecorView(), ListView.class, v -> true);
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collectAllTexts(list.getAdapter().getView(i, null, list), texts);
            }
        }
        return texts;
    }

    /** The titles of the visible entries of the activity's navigation drawer, in menu order. */
    public static List<String> drawerEntries(Activity activity) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        List<String> titles = new ArrayList<>();
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                titles.add(String.valueOf(item.getTitle()));
            }
        }
        return titles;
    }

    /**
     * The user leaves the app from the screen (Home; the screen is stopped and its state saved, as on a device) and,
     * after the time away, returns to it.
     */
    public static void leaveAndReturn(Activity screen, long awayMs) throws InterruptedException {
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(screen);
        device.callActivityOnStop(screen);
        device.callActivityOnSaveInstanceState(screen, new Bundle());
        Thread.sleep(awayMs);
        device.callActivityOnRestart(screen);
        device.callActivityOnStart(screen);
        device.callActivityOnResume(screen);
        idle();
    }

    /** Taps the entry so titled in the activity's navigation drawer, as a user does; returns the screen it opens. */
    public static <T extends Activity> T openDrawerEntry(Activity activity, String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                return next();
            }
        }
        throw new AssertionError("no drawer entry " + title + " in " + drawerEntries(activity));
    }

    /** The first view of the tree (depth first) of the type that passes the test, or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(View view, Class<V> type, Predicate<V> test) {
        if (type.isInstance(view) && test.test((V) view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the tree's text views, laid out or not. */
    public static void collectAllTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAllTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the last toast shown, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static org.robolectric.shadows.ShadowApplication application() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }
}
