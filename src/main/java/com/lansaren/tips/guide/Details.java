/*
 * Shows one article whose title, id and HTML body arrive as intent extras, rendering the body in a
 * WebView under a toolbar with a banner ad. The favorite menu item reads and toggles the article's
 * state through DatabaseHelper, so the local database must exist before the menu is built.
 * onCreate copies the bundled db.sqlite asset into place the first time, then the options menu
 * sets the initial icon, and each tap on the item flips both the stored state and the icon.
 */
package com.lansaren.tips.guide;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chamon.battle.R;
import com.lansaren.tips.guide.ads.AdHelper;
import com.lansaren.tips.guide.db.DatabaseHelper;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Details extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Mirrors the stored favorite state for articleId. It is set when the menu is built and
     * changes only after a database call reports success.
     */
    boolean isFavorite = false;
    /**
     * Taken from the "id" extra, with 0 when the extra is absent. It is the key for every favorite
     * lookup, add and remove.
     */
    int articleId;

    int backIcon, homeIcon, rtlBackIcon;

    /**
     * Kept from onCreateOptionsMenu so the item handler can swap the favorite icon later.
     */
    Menu menu;

    WebView webView;

    private DatabaseHelper favoriteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The SDK is set up before super.onCreate, so it is ready before the layout and banner are
        // built.
        if (AppConfig.startAppEnabled) {
            StartAppSDK.init(this, AppConfig.startAppId, true);
        }
        super.onCreate(savedInstanceState);
        backIcon = R.drawable.ic_arrow_back;
        rtlBackIcon = R.drawable.ic_arrow_back_rtl;
        homeIcon = backIcon;
        // In RTL mode the whole window is mirrored and the up arrow uses the flipped drawable.
        if (AppConfig.rtlMode) {
            enableRtlLayout();
            homeIcon = rtlBackIcon;
        }
        setContentView(R.layout.activity_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);

        LinearLayout layout = (LinearLayout) findViewById(R.id.Unit_Ads2);
        AdHelper.showBanner(this, layout);
        String articleTitle = getIntent() .getStringExtra("title");
        setTitle(articleTitle);

        // With no "id" extra, the favorite calls below all use id 0.
        articleId = getIntent().getIntExtra("id", 0);

        webView = (WebView) findViewById(R.id.webView1);

        // Single-column layout with the overview mode and wide viewport makes the page fit the
        // screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Returning false lets the WebView itself load any link the user follows, so the page
        // stays inside this activity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        String articleDetail = getIntent().getStringExtra("detail");

        // The "detail" extra is an HTML fragment wrapped in a minimal page with a device-width
        // viewport, zoom off, 170% line height and justified text. With a null base URL, relative
        // links in the fragment have nothing to resolve against.
        webView.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='width=device-width, user-scalable=no' ><style>body {" +
                "line-height:" +" 170%;text-align:justify;}</style></head><body style='padding-bottom:60px'>" + articleDetail + "</body></html>", "text/html", "UTF-8", null);


        favoriteDatabase = new DatabaseHelper(this);
        // Runs only while no db.sqlite exists. The helper is opened once before the bundled asset
        // is copied to DatabaseHelper.dbDirectory.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            favoriteDatabase.getReadableDatabase();
            // A failed copy only shows a toast. The activity carries on, and the later favorite
            // calls go to whatever database the helper opened.
            if (!copyDatabase(this)){
                Toast.makeText(this, "Copy data error" + DatabaseHelper.dbDirectory, Toast.LENGTH_LONG).show();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void enableRtlLayout() {
        // Enable RTL (Right to Left) layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Copies the db.sqlite asset byte for byte into DatabaseHelper.dbDirectory. It returns true
     * once all data is written and closed, and false after printing the stack trace for any
     * exception, such as a missing asset or an unwritable directory.
     */
    private boolean copyDatabase(Context context){
        try {
            InputStream inputStream = context.getAssets().open("db.sqlite");
            // The path is plain concatenation, so dbDirectory has to end with a separator for the
            // file to land inside it.
            String outFileName = DatabaseHelper.dbDirectory + "db.sqlite";
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read, so a short final chunk is not padded.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            Log.w("MainActivity","DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept here because onOptionsItemSelected changes the icon through this reference.
        this. menu = menu;
        getMenuInflater().inflate(R.menu.details, menu);
        // The intent flag can mark the article as a favorite without a database lookup. Otherwise
        // the database decides. Item 0 of the details menu is taken to be the favorite toggle.
        if (getIntent().getBooleanExtra("favorite",false) || favoriteDatabase.isFavorite(articleId)){
            isFavorite = true;
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_Favorite:
                // The toggle depends on the cached flag, not a fresh lookup. If the add or remove
                // call returns false, the flag, icon and toast all stay unchanged.
                if (!isFavorite){
                    if (favoriteDatabase.addFavorite(articleId)) {
                        isFavorite = true;
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
                        Toast.makeText(Details.this, "Was added to favorites", Toast.LENGTH_LONG).show();
                    }
                }else{
                    if (favoriteDatabase.removeFavorite(articleId)){
                        isFavorite = false;
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
                        Toast.makeText(Details.this, "Removed from favorites", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                // An unknown item shows an error toast and then goes to the superclass.
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
