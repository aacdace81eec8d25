/*
 * Helpers for the home screen. rateApp opens this package's store page. handleBackPressed shows a
 * dialog whose Rate button calls rateApp and whose Exit button finishes the activity. Both work
 * only on the activity passed in, so no state is kept between calls.
 */
package com.lansaren.tips.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to this app's store page, and asks for a rating when the home screen is left.
 */
public class AppRateHelper {

    /**
     * Opens the store app on this package's page, or the same page on the web when no store app
     * answers.
     */
    public static void rateApp(Activity activity) {
        // The package name points both links at the running build's own listing.
        String id = activity.getPackageName();
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles market:
            // links, which sends control to the web link below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /**
     * Back on the home screen: a dialog offers to rate the app, or closes the screen.
     */
    public static void handleBackPressed(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's buttons dismiss it, so after rating the dialog is gone but
                        // the activity stays open.
                        rateApp(activity);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
