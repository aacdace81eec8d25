/*
 * Robolectric tests of the details screen's favorite star and of the favorites list. They use the
 * start, intent, search and nothingFound helpers of ListScreensTest and check results against the
 * database. bundledDatabase copies the bundled file before opening a helper, so the favorites
 * table exists when a test writes to it before any screen has started.
 */
package com.lansaren.tips.guide;

import static com.lansaren.tips.guide.ListScreensTest.intent;
import static com.lansaren.tips.guide.ListScreensTest.nothingFound;
import static com.lansaren.tips.guide.ListScreensTest.search;
import static com.lansaren.tips.guide.ListScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdView;
import com.lansaren.tips.guide.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FavoritesTest {

    /**
     * Without the copy, SQLiteOpenHelper would make an empty file with no tables, since onCreate
     * adds none, and addFavorite would find no favorites table.
     */
    private static DatabaseHelper bundledDatabase() {
        DatabaseHelper.copyDatabase(RuntimeEnvironment.getApplication());
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static Details details(int id, String title) {
        // The extras match what the list screens send: id, title and the HTML detail.
        return start(Details.class, intent(Details.class, title).putExtra("id", id).putExtra("detail", "<p>Tip</p>"));
    }

    private static int star(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The star is the first item of the toolbar menu; the drawable its icon was loaded from
        // tells a filled star from an empty one.
        return shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId();
    }

    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listViewtest);
        List<String> rows = new ArrayList<>();
        // A ListView has children only for rows it has laid out, so on a shorter screen this could
        // miss rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void detailsShowTheArticleAndTheStarAddsAndRemovesTheFavorite() {
        Details activity = details(3, "Looting quickly");
        assertEquals("Looting quickly", activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView1);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<body style='padding-bottom:60px'><p>Tip</p></body>"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.Unit_Ads2)).getChildAt(0) instanceof AdView);
        assertEquals(R.drawable.ic_favorite, star(activity));

        // This separate helper reads the same file, so it sees the rows that the screen's star
        // writes.
        DatabaseHelper db = new DatabaseHelper(activity);
        // The first tap adds the favorite, fills the star and shows a toast; the second tap below
        // undoes all three.
        shadowOf(activity).clickMenuItem(R.id.action_Favorite);
        assertTrue(db.isFavorite(3));
        assertEquals(R.drawable.ic_favorite_checked, star(activity));
        assertEquals("Was added to favorites", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_Favorite);
        assertFalse(db.isFavorite(3));
        assertEquals(R.drawable.ic_favorite, star(activity));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());

        // Up in the toolbar finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStarStartsFilledForAFavorite() {
        // The favorite is written before the screen starts, so a filled star shows that Details
        // read it at startup.
        bundledDatabase().addFavorite(3);
        assertEquals(R.drawable.ic_favorite_checked, star(details(3, "Looting quickly")));
    }

    @Test
    public void withoutFavoritesTheListShowsNothingFoundAndItsBanner() {
        // No favorite is added here, so the list comes up empty.
        ListFavoriteArticles activity = start(ListFavoriteArticles.class, intent(ListFavoriteArticles.class, "Favorites"));
        assertTrue(nothingFound(activity));
        assertTrue(((LinearLayout) activity.findViewById(R.id.unitads)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void favoritesAreListedSearchedAndOpenedAsFavorites() {
        DatabaseHelper db = bundledDatabase();
        db.addFavorite(2);
        db.addFavorite(8);
        ListFavoriteArticles activity = start(ListFavoriteArticles.class, intent(ListFavoriteArticles.class, "Favorites"));
        // Rows follow article id order, 2 then 8, as loadFavorites orders them.
        assertEquals(Arrays.asList("Picking a landing spot", "Choosing a shotgun"), rows(activity));

        search(activity, "shot");
        // "shot" leaves one row, so the tap at child 0 below opens article 8.
        assertEquals(Arrays.asList("Choosing a shotgun"), rows(activity));
        ListView list = activity.findViewById(R.id.listViewtest);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details.class.getName(), details.getComponent().getClassName());
        // Opened from the favorites list, the intent carries favorite set to true besides the id
        // and title.
        assertTrue(details.getBooleanExtra("favorite", false));
        assertEquals(8, details.getIntExtra("id", 0));
        assertEquals("Choosing a shotgun", details.getStringExtra("title"));

        search(activity, "no such favorite");
        assertTrue(nothingFound(activity));
        // An empty result shows the message and leaves no row.
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void comingBackToTheListReloadsIt() {
        DatabaseHelper db = bundledDatabase();
        db.addFavorite(2);
        ActivityController<ListFavoriteArticles> controller = Robolectric.buildActivity(ListFavoriteArticles.class,
                intent(ListFavoriteArticles.class, "Favorites")).setup();
        // The favorite is added while the screen is already up, so only a reload on return can
        // show it.
        db.addFavorite(8);
        // The full cycle from pause to resume stands for leaving the screen and coming back.
        controller.pause().stop().restart().start().resume();
        // Runs any work the screen posted on its return before the rows are read.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Picking a landing spot", "Choosing a shotgun"), rows(controller.get()));

        db.removeFavorite(2);
        db.removeFavorite(8);
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // With both favorites removed, returning must show the empty state rather than the earlier
        // rows.
        assertTrue(nothingFound(controller.get()));
        assertEquals(0, rows(controller.get()).size());
    }
}
