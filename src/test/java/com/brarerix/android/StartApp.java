package com.brarerix.android;

import android.app.Activity;

import com.brarerix.android.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stand-in server and the
 * app's launcher activity under Robolectric and prints the screen reached and its visible texts.
 * With -Dlogin.email=... -Dlogin.password=... it then signs in on the login screen and prints the
 * screen reached after that.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = AppTestSupport.startApp();
        System.out.println("stand-in server: " + AppTestSupport.server().url());
        print(screen);
        String email = System.getProperty("login.email");
        // Sign-in only when an email is given and the login screen was reached; a stored session
        // goes straight on.
        if (email != null && screen instanceof LoginActivity) {
            // Without -Dlogin.password an empty password is typed.
            screen = AppTestSupport.submitLogin((LoginActivity) screen, email, System.getProperty("login.password", ""));
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : AppTestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // This is the latest toast of the whole run, so the toast printed before sign-in can be
        // printed again after it.
        String toast = AppTestSupport.latestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }
}
