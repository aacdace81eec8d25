/*
 * Shows the favorite articles stored in the local SQLite database as a list, with a search box
 * that narrows them and an empty-state view when nothing matches. onCreate first makes sure the
 * database file exists, copying it from the app assets if not, then adds a banner, an interstitial
 * that reloads itself after each close, and the list. loadFavorites runs again on every resume, so
 * the list is current whenever this screen comes back to the front, and filterFavorites replaces
 * it on each keystroke. A tap opens the article in Details and counts toward the click counter
 * shared through AdHelper, which decides when the interstitial appears.
 */
package com.lansaren.tips.guide;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lansaren.tips.guide.adapter.FavoriteAdapter;
import com.lansaren.tips.guide.ads.AdHelper;
import com.lansaren.tips.guide.db.DatabaseHelper;
import com.lansaren.tips.guide.data.Article;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public
class ListFavoriteArticles extends AppCompatActivity {

    /**
     * Its adapter is rebuilt on every load or search and set to null when there are no rows.
     */
    private ListView listView;
    private FavoriteAdapter adapter;

    /**
     * The click handler indexes this list by position, so it is always reassigned together with
     * the adapter built from it.
     */
    private List<Article> favorites;
    private DatabaseHelper dbHelper;

    private LinearLayout noArticlesView;

    /**
     * Cleared whenever a load or search comes back with no rows.
     */
    private boolean hasFavorites = false;

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Resource ids of the Up arrow for each text direction; homeIndicatorIcon holds the one
     * onCreate picks.
     */
    int backArrowIcon;int backArrowRtlIcon;
    int homeIndicatorIcon;

    /**
     * Created only after the database check passes, so it stays null when onCreate returns early.
     */
    InterstitialAd interstitialAd;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppConfig.startAppEnabled)
            StartAppSDK.init(this, AppConfig.startAppId, true);

        //set icons dependent to RTL or LTR mode
        backArrowIcon = R.drawable.ic_arrow_back;
        backArrowRtlIcon = R.drawable.ic_arrow_back_rtl;
        homeIndicatorIcon = backArrowIcon;

        // In RTL mode the window is mirrored and the arrow pointing the other way is used, so the
        // Up icon matches the mirrored toolbar.
        if(AppConfig.rtlMode) {
            setRtlLayoutDirection();
            homeIndicatorIcon = backArrowRtlIcon;
        }

        setContentView(R.layout.activity_favorite_articles_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getActionBar();
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIndicatorIcon);

        // The caller passes the screen title in the "title" extra.
        setTitle(getIntent().getStringExtra("title"));

        //initialize the db
        dbHelper = new DatabaseHelper(this);


        // Looked up before the database check, so it exists even when onCreate stops at a failed
        // copy.
        listView = (ListView) findViewById(R.id.listViewtest);

        //check if the database such as file exists on the device
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            // The database is opened through the helper before the copy, and the asset is then
            // written to DatabaseHelper.dbDirectory plus db.sqlite.
            dbHelper.getReadableDatabase();
            //if database does not exist copy it from the assets

            if(!copyDatabase(this)) {
                Toast.makeText(this, "Copy data error" + DatabaseHelper.dbDirectory, Toast.LENGTH_LONG).show();
                // Returning here leaves the interstitial and noArticlesView null, which is why
                // loadFavorites, filterFavorites and the settings menu check for null before using
                // them.
                return;
            }
        }

        //load ads
        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.unitads));


        //load new interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        // Loading again after every close keeps an ad ready for the next time the click counter
        // reaches its threshold.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        //views initialization
        noArticlesView = (LinearLayout) findViewById(R.id.noArticles);


        // The list is filled before the click listener is attached; onResume, which follows
        // onCreate, then loads it a second time.
        loadFavorites();
        setupItemClickListener();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setRtlLayoutDirection() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Reloads the favorites from the database. A non-empty result replaces the adapter; an empty
     * one takes the adapter away and shows the empty-state view. When onCreate stopped before
     * finding that view, nothing is loaded.
     */
    public void loadFavorites() {
        if (noArticlesView == null) return;
        favorites = dbHelper.loadFavorites();

        if(favorites.size() != 0)
        {
            noArticlesView.setVisibility(View.GONE);

            //set the adapter
            adapter = new FavoriteAdapter(this, favorites);

            listView.setAdapter(adapter);
        }
        else {
            hasFavorites = false;
            listView.setAdapter(null);
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every change of the search text and applies the same replace-or-empty logic as
     * loadFavorites, but over dbHelper.searchFavorites(query); the query is passed through
     * unchanged, including an empty one.
     */
    public void filterFavorites(String query){
        if (noArticlesView == null) return;
        //search
        favorites = dbHelper.searchFavorites(query);

        if(favorites.size() != 0) {
            noArticlesView.setVisibility(View.GONE);

            //set the adapter
            adapter = new FavoriteAdapter(this, favorites);

            listView.setAdapter(adapter);
        }
        else{
            hasFavorites = false;
            listView.setAdapter(null);
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the database from the assets to the database directory.
     */
    private boolean copyDatabase(Context context) {

        try {

            InputStream inputStream = context.getAssets().open("db.sqlite");
            String outFileName = DatabaseHelper.dbDirectory + "db.sqlite";

            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            // Copies the asset in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and
            // 452 bytes, after which read returns -1 and the loop ends.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            Log.w("MainActivity2","DB copied");
            return true;

        } catch (Exception e) {

            // Any exception, such as a missing asset or an unwritable directory, is printed and
            // the method reports false.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public
    void onBackPressed() {
        // Finishes the activity directly without calling super.
        finish();
    }
    @Override
    protected
    void onResume() {
        super.onResume();
        // Reloading on every resume picks up any change made while another screen was in front.
        loadFavorites();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void setupItemClickListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // The position maps straight into favorites, which holds because every adapter is
                // built from the list assigned just before it.
                Article selectedArticle = favorites.get(position);

                // Any exception while building the intent, starting Details or showing the ad is
                // printed and the click is dropped.
                try {
                    //view article details
                    Intent intent = new Intent(ListFavoriteArticles.this, Details.class);
                    intent.putExtra("favorite", true);
                    intent.putExtra("id", selectedArticle.getId());
                    intent.putExtra("detail", "" + selectedArticle.getDetail());
                    intent.putExtra("title", "" + selectedArticle.getTitle());
                    startActivityForResult(intent, 1);

                    // Example with a threshold of 3 and a counter starting at 0: clicks one to
                    // three raise it to 3, the fourth click shows the ad, resets it to 0, and the
                    // increment below makes it 1, so the next ad comes three clicks later.
                    if(AdHelper.clickCount == AdHelper.clickThreshold) {
                        if(interstitialAd.isLoaded())
                            interstitialAd.show();

                        AdHelper.clickCount = 0;
                    }

                    AdHelper.clickCount++;

                }
                catch(Exception err) {
                    err.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Uses the same menu resource as the category list, holding the search, settings and home
        // items handled below.
        getMenuInflater().inflate(R.menu.articles, menu);

        // The search view's internal text field and close button are looked up by id and restyled:
        // white text and hint, and a custom clear icon.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // search field
        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        (
                (ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_clear
        );

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Ties the view to the search configuration declared for this activity.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // configure the input query text
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));

        // Filtering runs on each keystroke instead of on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ListFavoriteArticles.this.filterFavorites(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                //setting View activity
                Intent intent = new Intent(getApplicationContext(), SettActivity.class);
                intent.putExtra("title", "Settings");
                startActivityForResult(intent, 1);

                // Settings offers the interstitial once onCreate made it, without the shared click
                // counter.
                if(interstitialAd != null && interstitialAd.isLoaded())
                    interstitialAd.show();

                return true;
            // Consumed here; the search itself runs through the query listener.
            case R.id.action_search:
                return true;
            // The Up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                // Any other item shows the error toast and then falls through to the default
                // handling.
                Toast.makeText(this, "Sorry some Error block app" , Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

}
