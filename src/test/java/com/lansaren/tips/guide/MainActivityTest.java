/*
 * Robolectric tests of the home screen. They check its six grid cells, the database copy and
 * native banner made at start, the screen each cell opens, where the interstitial shows, the rate
 * and share links, and the back dialog. startHome builds the screen before each test and counts
 * interstitial closings, reloading the ad each time so a later cell can show it again. click taps
 * a grid cell and returns the intent the screen started.
 */
package com.lansaren.tips.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private GridView grid;
    private int interstitialsShown;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridbuttons);
        activity.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialsShown++;
                activity.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private Intent click(int position) {
        // performItemClick runs the grid's item click listener as a real tap would, with the
        // position also used as the id, as GridAdapter's getItemId gives.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsSixCellsCopiesTheDatabaseAndPlacesTheNativeBanner() {
        // Titles are compared exactly, including the spacing in "tricks ! ".
        String[] titles = {"Go Tips", "tricks ! ", "Comment", "P-Policy", "Rate", "Share"};
        int[] icons = {R.drawable.grid_categories, R.drawable.grid_articles, R.drawable.grid_favorite,
                R.drawable.grid_settings, R.drawable.grid_rate, R.drawable.grid_share};
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.grid_title)).getText().toString());
            ImageView icon = cell.findViewById(R.id.grid_icon);
            // getCreatedFromResId reveals which drawable the icon was loaded from, which checks
            // GridAdapter's lookup by name.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // No test code writes this file, so its presence shows that the home screen made the copy.
        assertTrue(activity.getDatabasePath("db.sqlite").exists());
        LinearLayout nativeSlot = activity.findViewById(R.id.NativeadView);
        assertTrue(nativeSlot.getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test
    public void cellsOpenTheirScreensAndTheSecondAndThirdShowTheInterstitial() {
        assertEquals(CateActivity.class.getName(), click(0).getComponent().getClassName());
        // Cells 1 and 2 each show one interstitial; cells 0 and 3 open their screens without one.
        assertEquals(0, interstitialsShown);
        assertEquals(ArticActivity.class.getName(), click(1).getComponent().getClassName());
        assertEquals(1, interstitialsShown);
        assertEquals(FaverActivity.class.getName(), click(2).getComponent().getClassName());
        assertEquals(2, interstitialsShown);
        assertEquals(SettActivity.class.getName(), click(3).getComponent().getClassName());
        assertEquals(2, interstitialsShown);
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPageWithoutAStoreApp() {
        // Before checkActivities is turned on, Robolectric starts any intent, so the market link
        // succeeds here.
        assertEquals("market://details?id=com.chamon.battle", click(4).getDataString());

        // Only a browser answers now, so the store link falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no registered activity resolves, which triggers rateApp's fallback.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        // The filter matches ACTION_VIEW with an https scheme, so it resolves the web link but not
        // the market: link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents before
        // resolving them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        assertEquals("https://play.google.com/store/apps/details?id=com.chamon.battle",
                click(4).getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkOfThisPackage() {
        // The share intent is wrapped in a chooser, so it is read back from the chooser's
        // EXTRA_INTENT.
        Intent chooser = click(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.chamon.battle"));
    }

    @Test
    public void backAsksToRateAndEitherRatesOrCloses() {
        // Rating leaves the screen open; only Exit finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted to the main thread before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.chamon.battle",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // A second back press makes a new dialog, which is then the latest one.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
