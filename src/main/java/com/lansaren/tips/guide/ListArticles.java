/*
 * Lists guide articles from the bundled SQLite database in a RecyclerView, either all of them or
 * one category picked by the "id_cat" extra, and filters the list live as the user types in the
 * search box. Every load or search refills the shared articles list and inserts a native ad view
 * at every fourth index. It then starts a chain that loads those ads one after another and hands
 * the list to a fresh ArticleAdapter. Clicking an article opens Details with its id, title and
 * body. An interstitial ad is reloaded after each close and shown on a counted click threshold or
 * on opening settings.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lansaren.tips.guide.adapter.ArticleAdapter;
import com.lansaren.tips.guide.ads.AdHelper;
import com.lansaren.tips.guide.db.DatabaseHelper;
import com.lansaren.tips.guide.data.Article;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListArticles extends AppCompatActivity implements ArticleAdapter.OnItemClickListener {

    int backIcon, homeIcon, rtlBackIcon;
    Toolbar toolbar;
    ActionBar actionBar;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private DatabaseHelper database;
    /**
     * Holds Article objects and NativeExpressAdView slots mixed together at fixed positions. The
     * ad loader, click handler and adapter all index into this one list. It stays null if onCreate
     * returns early after a failed database copy.
     */
    ArrayList<Object> articles;
    private LinearLayout noArticlesView;
    private int categoryId;
    private boolean articlesShown = false;
    /**
     * Every native ad slot in the list uses this one unit id.
     */
    private static final String adUnitId = AppConfig.nativeAdUnitId;
    /**
     * Created once in onCreate. Its listener reloads it after each close, so a shown ad is
     * followed by a fresh request.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is set up before the layout is inflated, but here super.onCreate runs first.
        if (AppConfig.startAppEnabled){
            StartAppSDK.init(this, AppConfig.startAppId, true);
        }
        backIcon = R.drawable.ic_arrow_back;
        rtlBackIcon = R.drawable.ic_arrow_back_rtl;
        homeIcon = backIcon;
        if (AppConfig.rtlMode) {
            enableRtlLayout();
            homeIcon = rtlBackIcon;
        }
        setContentView(R.layout.activity_articles_list2);

        // setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);

        String categoryTitle = getIntent().getStringExtra("title");
        setTitle(categoryTitle);

        database = new DatabaseHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.listViewtest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // On first launch the helper is opened once, then the bundled asset is copied to
            // DatabaseHelper.dbDirectory.
            if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            database.getReadableDatabase();
            if (!copyDatabase(this)){
                Toast.makeText(this, "Copy data error DB " + DatabaseHelper.dbDirectory, Toast.LENGTH_LONG).show();
                // Returning here leaves the interstitial, the empty view and the articles list
                // unset. Only the toolbar and an empty RecyclerView remain, and the search
                // listener checks articles for null.
                return;
            }
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        noArticlesView = (LinearLayout) findViewById(R.id.noArticles);

        articles = new ArrayList<>();
        // 0 doubles as "no category". Both the initial load and every later search use this value
        // to choose between the all-articles query and the category query.
        categoryId = getIntent().getIntExtra("id_cat", 0);

        if (categoryId != 0) {  // id_cat extra exists, catId = id_cat
            loadArticlesByCategory(categoryId);
        } else {    // id_cat extra doesnt exist, catId = 0
            loadArticles();
        }
    }

    /**
     * Inserts an ad view at indices 0, 4, 8 and so on, giving each ad three articles after it. The
     * bound is read again after each insert as the list grows. With 6 articles: an insert at 0
     * gives size 7, at 4 gives size 8, and at 8 (8 <= 8) appends to give size 9, then 12 > 9
     * stops. The ads end up at 0, 4 and 8. Because of the <=, an ad can end the list.
     */
    private void addAdPlaceholders() {
        for (int i = 0; i <= articles.size(); i += 4) {
            NativeExpressAdView adView = new NativeExpressAdView(
                    ListArticles.this);
            articles.add(i, adView);
        }
    }

    private void loadAdsInList() {
        // Posting defers the setup until the RecyclerView's message queue runs it, after the
        // adapter set just after this call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Walks the same 0, 4, 8 indices as addAdPlaceholders and casts each one to an ad
                // view. Both loops must keep the same step. The bound is the list as it is now,
                // which a later search may have emptied.
                for (int i = 0; i < articles.size(); i += 4) {
                    final NativeExpressAdView adView = (NativeExpressAdView) articles
                            .get(i);
                    // The size and unit id must be set on every slot before loadAdAt starts the
                    // chain, because a native ad view needs both before it can load.
                    final AdSize adSize = new AdSize(300, 150);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adUnitId);

                }

                // Only the first ad is requested here. Each later one is requested from the
                // listener of the one before it.
                loadAdAt(0);
            }
        });
    }

    /**
     * Loads the ad at position and, from its listener, the one 4 slots on whether it loaded or
     * failed. The chain therefore covers 0, 4, 8 and so on one request at a time, and it ends once
     * position reaches the list size. A non-ad item at one of these indices throws
     * ClassCastException.
     */
    private void loadAdAt(final int position) {
        if (position < articles.size()) {
            final Object item = articles.get(position);
            if (item instanceof NativeExpressAdView) {
                final NativeExpressAdView adView = (NativeExpressAdView) item;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The previous ad loaded successfully, call this method
                        // again for the next
                        // ad in the items list.
                        super.onAdLoaded();
                        loadAdAt(position + 4);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The previous ad failed to load. Call this method again for the next
                        // ad in the items list.
                        Log.e("MainActivity",
                                "The previous Native Express ad failed to load. Attempting to"
                                        +
                                        " load the next Native Express ad in the items list.");
                        loadAdAt(position + 4);
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            } else {
                throw new ClassCastException(
                        "Expected item at index " + position + " to be a Native"
                                + " Express ad.");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Ad slots share the index space with articles, so a click on one does nothing.
        if (articles.get(position) instanceof Article) {
            Article article = (Article) articles.get(position);

            try {

                // The detail and title are joined to an empty string, so a null field arrives in
                // Details as the text "null".
                Intent intent = new Intent(ListArticles.this, Details.class);
                intent.putExtra("id", article.getId());
                intent.putExtra("detail", "" + article.getDetail()); // + convert object to string
                intent.putExtra("title", "" + article.getTitle());
                startActivityForResult(intent, 1);
                // The count is compared before it is increased, and a reset sets it to 0 just
                // before the increase to 1. With a threshold of 3 and a count starting at 0, the
                // fourth click shows the ad if one is loaded, and later ads come on every third
                // click. A click that arrives while no ad is loaded still resets the count.
                if (AdHelper.clickCount == AdHelper.clickThreshold) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    AdHelper.clickCount = 0;
                }
                AdHelper.clickCount++;

            } catch (Exception e) {
                e.printStackTrace();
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
     * Swaps in a new list object and fills it with every article. The same branch as the category
     * load then decides between the list with ads and the empty view.
     */
    public void loadArticles() {
        articles = new ArrayList<>();
        articles.clear();
        articles.addAll(database.getAllArticles());
        if (articles.size() != 0) {
            noArticlesView.setVisibility(View.GONE);
            addAdPlaceholders();
            loadAdsInList();
            adapter = new ArticleAdapter(ListArticles.this, articles);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            articlesShown = false;
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the list from onCreate, filled with the articles of catId only. An empty result shows
     * the empty view and leaves any earlier adapter in place.
     */
    public void loadArticlesByCategory(int catId) {
        articles.clear();
        articles.addAll(database.getArticlesByCategory(catId));
        if (articles.size() != 0) {
            noArticlesView.setVisibility(View.GONE);
            addAdPlaceholders();
            loadAdsInList();
            adapter = new ArticleAdapter(ListArticles.this, articles);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            articlesShown = false;
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every search text change. Each call refills the list, re-inserts ad slots,
     * restarts the ad chain and sets a new adapter; a search with no match takes the adapter away.
     */
    public void searchArticles(String text) {
        articles.clear();
        articles.addAll(database.searchArticles(text));
        if (articles.size() != 0) {
            noArticlesView.setVisibility(View.GONE);
            addAdPlaceholders();
            loadAdsInList();
            adapter = new ArticleAdapter(ListArticles.this, articles);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            articlesShown = false;
            recyclerView.setAdapter(null);
            noArticlesView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Works like searchArticles but restricted to catId. It is used when the activity was opened
     * for a category.
     */
    public void searchArticlesByCategory(String text, int catId) {
        articles.clear();
        articles.addAll(database.searchArticlesByCategory(text, catId));

        if (articles.size() != 0) {
            noArticlesView.setVisibility(View.GONE);
            addAdPlaceholders();
            loadAdsInList();
            adapter = new ArticleAdapter(ListArticles.this, articles);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same asset copy as in Details. It returns true after writing and closing the file, and false
     * after printing the stack trace for any exception.
     */
    private boolean copyDatabase(Context context){

        try {

            InputStream inputStream = context.getAssets().open("db.sqlite");
            String outFileName = DatabaseHelper.dbDirectory + "db.sqlite";

            OutputStream outputStream = new FileOutputStream(outFileName);

            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            Log.w("MainActivity2","DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every call builds a new request. It runs once at creation and again after each close.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view is cast to the support SearchView, so the menu must
        // declare that class for this item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // white search text and hint, custom close icon
        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        ((ImageView)searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_clear);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Searchable settings come from this activity's own manifest entry.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does no extra work, since typing has already filtered the list.
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            // Filters live on each keystroke, inside the current category when one was given,
            // once onCreate has made the list. Returning false keeps the SearchView's default
            // handling.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (articles == null) return false;
                if (categoryId != 0){   // search by category
                    searchArticlesByCategory(newText, categoryId);
                }else {             // search in all articles
                    searchArticles(newText);
                }
                return false;
            }
        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            // Nothing is done here, because filtering happens in the SearchView listener.
            case R.id.action_search:
                break;

            case R.id.action_settings:
                // The intent is built on the application context and carries the screen title as
                // the "title" extra.
                Intent i = new Intent(getApplicationContext(), SettActivity.class);
                i.putExtra("title", "Settings");
                startActivityForResult(i, 1);

                // The interstitial is shown right after settings is started, whenever one is
                // loaded. The null check covers the early return in onCreate, which skips creating
                // it.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;

            default:
                // Any unhandled item shows an error toast and then goes to the superclass.
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }
        return true;

    }
}
