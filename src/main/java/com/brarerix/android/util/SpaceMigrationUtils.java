/*
 * Steers users flagged as Space users toward a separate app. isSpaceUser reads the flag from the
 * login response. showSpaceMigrationAlert counts calls in shared preferences and shows a
 * non-cancellable dialog on every third one. The dialog's positive button calls openSpaceApp,
 * which launches the installed app or falls back to its store listing.
 */
package com.brarerix.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.brarerix.android.R;
import com.brarerix.android.beans.configuration.LoginResponse;

public class SpaceMigrationUtils {

    /**
     * A plain substring test on the properties text, so the flag must appear exactly as
     * "isSpaceUser":true or "IS_SPACE_USER":true with no space after the colon; "isSpaceUser":
     * true would not match.
     */
    public static boolean isSpaceUser(LoginResponse user) {
        return user != null && user.getProperties() != null &&
            (user.getProperties().contains("\"isSpaceUser\":true") || user.getProperties().contains("\"IS_SPACE_USER\":true"));
    }

    /**
     * When the package is not installed, the launch intent is null and starting it throws, which
     * falls through to the store app. If no activity handles the market URI, the web listing is
     * opened, and a failure there is not caught.
     */
    public static void openSpaceApp(Context context) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.brarerix.space");
            context.startActivity(launchIntent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarerix.space")));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brarerix.space")));
            }
        }
    }

    public static void showSpaceMigrationAlert(Context context, LoginResponse user) {
        if (isSpaceUser(user)) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        "DLA:migrationAlertCounter:store", Context.MODE_PRIVATE);
                int counter = sharedPref.getInt("DLA:migrationAlertCounter", 0);

                // The counter is stored before the check, so the count advances even on calls that
                // show no dialog.
                sharedPref.edit().putInt("DLA:migrationAlertCounter", counter + 1).commit();

                // Uses the value read before incrementing: calls see 0, 1, 2, 3 and so on, so the
                // alert shows on the first call and then on every third call after it.
                if (counter % 3 == 0) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.application_migration_alert_title)
                            .setMessage(R.string.application_migration_alert_description)
                            .setPositiveButton(R.string.switch_to_space, (dialog, which) -> openSpaceApp(context))
                            .setNegativeButton(R.string.not_now, null)
                            .setCancelable(false)
                            .show();
                }
            } catch (Exception e) {
                // Any failure reading preferences or showing the dialog is printed and swallowed,
                // so the caller continues without the alert.
                e.printStackTrace();
            }
        }
    }
}
