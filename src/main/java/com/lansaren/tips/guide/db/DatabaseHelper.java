/*
 * Reads and writes the guide's SQLite database through SQLiteOpenHelper. copyDatabase puts the
 * bundled file in place. The query methods build one SELECT from a fixed base plus a WHERE or JOIN
 * clause with bound arguments, and map each row to an Article or CategoryItem ordered by id. The
 * favorite methods check, insert and delete favorites rows by article id. Every access goes
 * through database(), which reopens the connection once after SQLiteOpenHelper has made a new
 * empty file.
 */
package com.lansaren.tips.guide.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lansaren.tips.guide.data.Article;
import com.lansaren.tips.guide.data.CategoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled guide database, copied from assets/db.sqlite on first start: its categories,
 * articles and the favorite articles. A search finds the text anywhere in the title.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "db.sqlite";
    /**
     * The alias a lets the favorites JOIN and the id_cat filter name the article columns apart
     * from the favorites table's own id.
     */
    private static final String ARTICLES = "SELECT a.id, a.title, a.detail FROM articles a";

    /** The app's databases folder, ending in a separator, set from the last context seen. */
    public static String dbDirectory;

    // Set when this helper has just made an empty database, which the screens then replace with
    // the bundled file: a connection opened before that copy would keep the empty schema.
    private boolean replaced;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // Without a write-ahead log the empty database lies wholly in the file that is replaced.
        setWriteAheadLoggingEnabled(false);
        dbDirectory = directoryOf(context);
    }

    private static String directoryOf(Context context) {
        // getDatabasePath gives the full path of db.sqlite; its parent plus a separator is the
        // folder, ready to have a file name appended.
        return context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    /**
     * Copies assets/db.sqlite into the databases folder when the file isn't there yet.
     */
    public static void copyDatabase(Context context) {
        dbDirectory = directoryOf(context);
        File file = new File(dbDirectory + DB_NAME);
        // A file already at the path is kept, so the copy runs at most once and favorites written
        // later survive restarts.
        if (file.exists()) return;
        // mkdirs creates the databases folder, which may not exist before the first open.
        file.getParentFile().mkdirs();
        // Try-with-resources closes both streams even when reading or writing fails part way.
        try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, and 0 only for a zero-length buffer, so
            // testing > 0 ends the loop exactly at the end of the data.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // A failure is only logged, so the caller gets no exception.
            Log.e("DatabaseHelper", "DB copy failed", e);
        }
    }

    // The schema comes with the bundled file, which replaces the empty database made here.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this inside getWritableDatabase when the file's version is 0, as
        // it is for a newly made empty file.
        replaced = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private SQLiteDatabase database() {
        // After onCreate the open connection still sees the empty schema. Closing it makes
        // getWritableDatabase open whatever file now lies at the path, and clearing the flag
        // limits this to once.
        if (replaced) {
            replaced = false;
            close();
        }
        return getWritableDatabase();
    }

    public List<CategoryItem> loadCategories() {
        // No WHERE clause and no arguments, so every category is returned.
        return categories("", new String[0]);
    }

    public List<CategoryItem> searchCategories(String text) {
        // Wrapping the text in % matches it anywhere in the title, and SQLite's default LIKE
        // ignores ASCII case: "in" finds "Getting started", "Building" and "Winning the match". A
        // % or _ inside the text also acts as a wildcard, and an empty text matches every title.
        return categories(" WHERE title LIKE ?", new String[]{"%" + text + "%"});
    }

    private List<CategoryItem> categories(String where, String[] args) {
        List<CategoryItem> list = new ArrayList<>();
        // Each clause passed in begins with a space, so it joins the table name and ORDER BY
        // cleanly; the try closes the cursor even if mapping a row throws.
        try (Cursor cursor = database().rawQuery("SELECT id, title FROM categories" + where + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                list.add(new CategoryItem(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return list;
    }

    public List<Article> getAllArticles() {
        return articles("", new String[0]);
    }

    public List<Article> getArticlesByCategory(int categoryId) {
        return articles(" WHERE a.id_cat = ?", new String[]{String.valueOf(categoryId)});
    }

    public List<Article> searchArticles(String text) {
        return articles(" WHERE a.title LIKE ?", new String[]{"%" + text + "%"});
    }

    public List<Article> searchArticlesByCategory(String text, int categoryId) {
        // Both conditions must hold, so a search inside a category never returns another
        // category's articles. Because the values are bound, an apostrophe as in "Beginner's"
        // needs no escaping.
        return articles(" WHERE a.title LIKE ? AND a.id_cat = ?",
                new String[]{"%" + text + "%", String.valueOf(categoryId)});
    }

    public List<Article> loadFavorites() {
        // The inner join keeps only articles that have a favorites row, listed by article id
        // rather than by the order they were added.
        return articles(" JOIN favorites f ON f.id = a.id", new String[0]);
    }

    public List<Article> searchFavorites(String text) {
        return articles(" JOIN favorites f ON f.id = a.id WHERE a.title LIKE ?", new String[]{"%" + text + "%"});
    }

    private List<Article> articles(String where, String[] args) {
        List<Article> list = new ArrayList<>();
        try (Cursor cursor = database().rawQuery(ARTICLES + where + " ORDER BY a.id", args)) {
            while (cursor.moveToNext()) {
                // Columns are read by index, so they must stay in the order ARTICLES selects them:
                // id, title, detail.
                list.add(new Article(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }

    public boolean isFavorite(int articleId) {
        try (Cursor cursor = database().rawQuery("SELECT 1 FROM favorites WHERE id = ?",
                new String[]{String.valueOf(articleId)})) {
            // moveToFirst is true exactly when at least one favorites row has this id.
            return cursor.moveToFirst();
        }
    }

    public boolean addFavorite(int articleId) {
        ContentValues values = new ContentValues();
        values.put("id", articleId);
        // insert returns -1 when the row can't be written, for example when a constraint rejects
        // it, so false means nothing was added.
        return database().insert("favorites", null, values) != -1;
    }

    public boolean removeFavorite(int articleId) {
        // delete returns the number of rows removed, so an article that wasn't a favorite gives 0
        // and false.
        return database().delete("favorites", "id = ?", new String[]{String.valueOf(articleId)}) > 0;
    }
}
