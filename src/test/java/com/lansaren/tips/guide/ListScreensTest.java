/*
 * Robolectric tests of the categories and articles screens, plus helpers that FavoritesTest
 * reuses. start builds a screen and runs its posted work; intent adds the title extra; search
 * types into the toolbar search view; nothingFound checks the empty message. rows reads
 * RecyclerView children as titles or "ad", so each expected list shows where ad slots fall: at
 * index 0 and after every three items. countShows counts interstitials through the ad's close
 * callback.
 */
package com.lansaren.tips.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lansaren.tips.guide.ads.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A tall screen, so that every row of a list is laid out.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListScreensTest {

    /**
     * Counted by countShows; each test runs on a fresh instance, so it starts at 0.
     */
    private int interstitialsShown;

    @Before
    public void resetTheSharedTapCounter() {
        // clickCount is static and shared, so a count left over from one test would shift when the
        // next test's interstitial appears.
        AdHelper.clickCount = 1;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible; idling the
        // looper then runs work the screen posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Intent intent(Class<?> screen, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
    }

    static void search(Activity activity, String text) {
        // setQuery with submit false still notifies the search view's text-change listener, so a
        // screen that filters as text changes reacts at once.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        ShadowLooper.idleMainLooper();
    }

    static boolean nothingFound(Activity activity) {
        return activity.findViewById(R.id.noArticles).getVisibility() == View.VISIBLE;
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listViewtest);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Item rows are TextViews and ad slots are FrameLayouts holding the ad view; anything
            // else reads as "?", so an unexpected row fails the comparison.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((ViewGroup) row).getChildAt(0) instanceof NativeExpressAdView ? "ad" : "?");
        }
        return rows;
    }

    /**
     * position is a child index of the laid-out RecyclerView, so ad slots count: in the articles
     * list, child 5 is "Reading the map", after the slot at 4.
     */
    private static Intent tap(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.listViewtest)).getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void countShows(final InterstitialAd interstitialAd) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialsShown++;
                // Each loaded interstitial is shown once, so it is loaded again for the next offer
                // to count.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /** Settings starts SettActivity, and Up closes the screen. */
    private static void assertSettingsAndUp(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesShowWithAdSlotsAndSearchNarrowsThemOrShowsNothingFound() {
        ListCategories activity = start(ListCategories.class, intent(ListCategories.class, "All categories"));
        assertEquals("All categories", activity.getTitle().toString());
        // Four categories in id order, with slots at 0 and 4: six rows in all.
        assertEquals(Arrays.asList("ad", "Getting started", "Building", "Weapons", "ad", "Winning the match"),
                rows(activity));

        search(activity, "in");
        // "in" matches three titles, and a slot still sits at index 4 even though no item follows
        // it.
        assertEquals(Arrays.asList("ad", "Getting started", "Building", "Winning the match", "ad"),
                rows(activity));
        search(activity, "no such category");
        assertTrue(nothingFound(activity));
        // An empty result shows the message and leaves no rows, not even an ad slot.
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void aCategoryTapOpensItsArticlesAndEveryThirdTapOffersTheInterstitial() {
        ListCategories activity = start(ListCategories.class, intent(ListCategories.class, "All categories"));
        // Counting starts only after the screen is up, so only the taps below can add to it.
        countShows(activity.interstitialAd);
        // Child 2 is "Building", the second category after the slot at 0; its id 2 is passed as
        // id_cat.
        Intent articles = tap(activity, 2);
        assertEquals(ListArticles.class.getName(), articles.getComponent().getClassName());
        assertEquals(2, articles.getIntExtra("id_cat", 0));
        assertEquals("Building", articles.getStringExtra("title"));
        // clickCount starts at 1, so this second tap shows nothing yet; the third reaches the
        // threshold of 3 and shows one. The counter is then back at 1, so taps four and five show
        // nothing and the sixth shows the second.
        tap(activity, 1);
        assertEquals(0, interstitialsShown);
        tap(activity, 1);
        assertEquals(1, interstitialsShown);
        tap(activity, 1);
        tap(activity, 1);
        assertEquals(1, interstitialsShown);
        tap(activity, 1);
        assertEquals(2, interstitialsShown);
        assertSettingsAndUp(activity);
    }

    @Test
    public void articlesOfTheCategoryOrAllShowWithAdSlotsAndSearchStaysInTheCategory() {
        ListArticles all = start(ListArticles.class, intent(ListArticles.class, "All"));
        // Without id_cat every article is listed: 14 rows, with slots at 0, 4, 8 and 12 around ten
        // articles.
        assertEquals(14, rows(all).size());
        search(all, "ing");
        // "ing" matches seven titles, so slots fall at 0, 4 and 8 and none after the last.
        assertEquals(Arrays.asList("ad", "Picking a landing spot", "Looting quickly", "Reading the map",
                "ad", "Managing the storm", "Building a ramp", "Choosing a shotgun", "ad", "Sniping tips"),
                rows(all));

        ListArticles weapons = start(ListArticles.class, intent(ListArticles.class, "Weapons").putExtra("id_cat", 3));
        assertEquals(Arrays.asList("ad", "Choosing a shotgun", "Sniping tips"), rows(weapons));
        search(weapons, "ing");
        // The search keeps id_cat 3: both weapon articles match "ing", and no article from another
        // category joins them.
        assertEquals(Arrays.asList("ad", "Choosing a shotgun", "Sniping tips"), rows(weapons));
        // "Beginner's checklist" exists but in category 1, so a search inside category 3 finds
        // nothing.
        search(weapons, "Beginner's");
        assertTrue(nothingFound(weapons));
        assertEquals(0, rows(weapons).size());
    }

    @Test
    public void anArticleTapOpensItsDetailsAndEveryThirdTapOffersTheInterstitial() {
        ListArticles activity = start(ListArticles.class,
                intent(ListArticles.class, "Getting started").putExtra("id_cat", 1));
        assertEquals(Arrays.asList("ad", "Beginner's checklist", "Picking a landing spot", "Looting quickly",
                "ad", "Reading the map", "Managing the storm"), rows(activity));
        countShows(activity.interstitialAd);
        // Child 5 is "Reading the map", article id 4, and its HTML detail travels in the intent.
        Intent details = tap(activity, 5);
        assertEquals(Details.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("id", 0));
        assertEquals("Reading the map", details.getStringExtra("title"));
        assertTrue(details.getStringExtra("detail").startsWith("<p>Mark the safe zone"));
        // With the counter reset to 1, the second tap shows nothing and the third shows the
        // interstitial, as in the categories test.
        tap(activity, 1);
        assertEquals(0, interstitialsShown);
        tap(activity, 1);
        assertEquals(1, interstitialsShown);
        assertSettingsAndUp(activity);
    }

    // Screens whose bundled database can't be read, so that copying it in fails.
    public static class CategoriesWithoutAssets extends ListCategories {
        @Override
        public AssetManager getAssets() {
            // Every asset read through this activity fails, so copying the bundled database fails.
            throw new IllegalStateException("no assets");
        }
    }

    public static class ArticlesWithoutAssets extends ListArticles {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }

    public static class FavoritesWithoutAssets extends ListFavoriteArticles {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }

    @Test
    public void afterAFailedCopyEachListScreenShowsTheErrorAndStillSearchesAndOpensSettings() {
        for (Class<? extends Activity> screen : Arrays.asList(CategoriesWithoutAssets.class,
                ArticlesWithoutAssets.class, FavoritesWithoutAssets.class)) {
            // Removing the file left by the previous screen makes each screen attempt the copy
            // again and fail.
            RuntimeEnvironment.getApplication().deleteDatabase("db.sqlite");
            Activity activity = start(screen, intent(screen, "List"));
            // Only the start of the toast is fixed; more text may follow it.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Copy data error"));
            // With no data, search and the menu items must still work without a crash.
            search(activity, "ing");
            assertSettingsAndUp(activity);
        }
    }
}
