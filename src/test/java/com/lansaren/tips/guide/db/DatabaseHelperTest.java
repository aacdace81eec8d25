/*
 * Checks DatabaseHelper against the database file bundled with the app. Before each test the file
 * is copied into place and a new helper is built on it. One test reads categories and articles and
 * tries substring searches over titles. The other adds, lists, searches and removes favorites, and
 * repeats the copy on the way to show that saved favorites are kept.
 */
package com.lansaren.tips.guide.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lansaren.tips.guide.data.Article;
import com.lansaren.tips.guide.data.CategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;
    private DatabaseHelper db;

    @Before
    public void copyTheBundledFile() {
        context = RuntimeEnvironment.getApplication();
        // The copy runs before the helper is built, so every test reads the bundled rows listed in
        // the assertions below.
        DatabaseHelper.copyDatabase(context);
        db = new DatabaseHelper(context);
    }

    /**
     * Turns rows into titles so lists can be compared as plain strings; only Article and
     * CategoryItem rows are expected, and any other type fails the cast.
     */
    private static List<String> titles(List<?> rows) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            titles.add(row instanceof Article ? ((Article) row).getTitle() : ((CategoryItem) row).getTitle());
        }
        return titles;
    }

    @Test
    public void categoriesAndArticlesComeFromTheBundledFileAndSearchFindsTextInsideTitles() {
        assertEquals(Arrays.asList("Getting started", "Building", "Weapons", "Winning the match"),
                titles(db.loadCategories()));
        // "uild" sits inside "Building", so category search matches text anywhere in the title and
        // not only at its start.
        assertEquals(Arrays.asList("Building"), titles(db.searchCategories("uild")));
        assertEquals(10, db.getAllArticles().size());
        assertEquals(5, db.getArticlesByCategory(1).size());
        Article first = db.getArticlesByCategory(1).get(0);
        assertEquals(1, first.getId());
        assertTrue(first.getDetail().startsWith("<p>"));
        // The apostrophe in "ner's" must be matched as text, and it finds "Beginner's checklist"
        // only.
        assertEquals(Arrays.asList("Beginner's checklist"), titles(db.searchArticles("ner's")));
        // The category filter narrows the text match: "o" occurs in many titles, but in category 3
        // only "Choosing a shotgun" matches.
        assertEquals(Arrays.asList("Choosing a shotgun"), titles(db.searchArticlesByCategory("o", 3)));
        // A query with no match in the category gives an empty list, not null.
        assertTrue(db.searchArticlesByCategory("ner's", 2).isEmpty());
    }

    @Test
    public void favoritesAreAddedFoundSearchedAndRemovedAndSurviveTheNextStart() {
        assertFalse(db.isFavorite(2));
        // addFavorite reports true when it saves the id; the second add of 2 reports false and
        // leaves one row.
        assertTrue(db.addFavorite(2));
        assertTrue(db.addFavorite(8));
        assertFalse(db.addFavorite(2));
        assertTrue(db.isFavorite(2));

        // Every start of the home screen asks for the copy; it must not replace the saved file.
        DatabaseHelper.copyDatabase(context);
        // Ids 2 and 8 were added in that order, which is also id order, so this cannot tell which
        // ordering loadFavorites uses.
        assertEquals(Arrays.asList("Picking a landing spot", "Choosing a shotgun"), titles(db.loadFavorites()));
        assertEquals(Arrays.asList("Choosing a shotgun"), titles(db.searchFavorites("shot")));

        // Removal reports true only when a favorite was there; a second removal of the same id
        // gives false.
        assertTrue(db.removeFavorite(2));
        assertFalse(db.removeFavorite(2));
        assertFalse(db.isFavorite(2));
    }
}
