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
import com.lansaren.tips.guide.adapter.CategoryAdapter;
import com.lansaren.tips.guide.ads.AdHelper;
import com.lansaren.tips.guide.db.DatabaseHelper;
import com.lansaren.tips.guide.data.CategoryItem;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the categories from the local SQLite database with Native Express ad views mixed into the
 * same list, and filters them from the toolbar search. Every fourth position of items, starting at
 * 0, must hold an ad view, because the ad setup and loading code cast on that.
 */
public
class ListCategories extends AppCompatActivity implements CategoryAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;

    private DatabaseHelper dbHelper;
    /**
     * Holds both CategoryItem rows and NativeExpressAdView slots, so any reader must check an
     * element's type before casting it.
     */
    private ArrayList<Object> items;

    /*views*/
    private LinearLayout noArticlesView;
    
    /*keys*/
    private int selectedCategoryId;

    private boolean initialized = false;

    Toolbar toolbar;
    ActionBar actionBar;
    int backArrowIcon;int backArrowRtlIcon;
    int homeIndicatorIcon;

    InterstitialAd interstitialAd;

    private static final String nativeAdUnitId = AppConfig.nativeAdUnitId;

    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private NativeAdDetails nativeAdDetails = null;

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

        // The RTL direction is set on the decor view before the layout is inflated. The home
        // indicator switches to the mirrored arrow so it points toward the start edge.
        if(AppConfig.rtlMode) {
            setRtlLayoutDirection();
            homeIndicatorIcon = backArrowRtlIcon;
        }

        setContentView(R.layout.activity_categories_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar() returns the bar backed by this toolbar only after this call, so
        // the Up button setup below must stay after it.
        setSupportActionBar(toolbar);

        actionBar = getActionBar();
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIndicatorIcon);

        setTitle(getIntent().getStringExtra("title"));

        //initialize the db
        dbHelper = new DatabaseHelper(this);
        
        recyclerView = (RecyclerView) findViewById(R.id.listViewtest);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //check if the database such as file exists on the device
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            dbHelper.getReadableDatabase();
            //if database does not exist copy it from the assets

            if(!copyDatabase(this)) {
                Toast.makeText(this, "Copy data error" + DatabaseHelper.dbDirectory, Toast.LENGTH_LONG).show();
                // When the copy fails, the rest of setup is skipped: no interstitial, list or
                // empty-state view is created, and initialized stays false.
                return;
            }
        }

        //load new interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        // An interstitial can be shown only once per load, so a new one is requested as soon as
        // the shown one is closed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        
        //views initialization
        noArticlesView = (LinearLayout) findViewById(R.id.noArticles);

        initialized = true;

        items = new ArrayList<>();

        // refreshList uses both items and noArticlesView, so it must stay after both are set.
        refreshList();
    }


    /**
     * Inserts an ad view at positions 0, 4, 8 and so on. The bound is re-read after each insert,
     * so the grown list is covered. For example, five categories give ad, c1, c2, c3, ad, c4, c5:
     * inserts go in at 0 and 4, and 8 is past size 7. An empty list still gets one ad at 0.
     */
    private void addNativeAdSlots() {
        // Loop through the items array and place a new Native Express ad in every fourth position in the items List.
        for (int i = 0; i <= items.size(); i += 4) {
            final NativeExpressAdView adView = new NativeExpressAdView(this);
            items.add(i, adView);
        }
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setupAdViews() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = 0; i < items.size(); i += 4) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) items.get(i);
                    final int adWidth = 300;
                    final int adHeight = 150;
                    // AdSize takes density-independent pixels, so every slot is 300 x 150 dp on
                    // any screen density.
                    final AdSize adSize = new AdSize(adWidth, adHeight);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(nativeAdUnitId);
                }
                // Load the first Native Express ad in the items list.
                loadAdAt(0);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadAdAt(final int index) {
        // Ads load one at a time, each call stepping 4 positions on, and the chain ends once index
        // passes the end of the list. For example, with ads at 0 and 4 in a 7-item list, loading
        // goes 0, then 4, then 8 stops.
        if (index < items.size()) {
            Object item = items.get(index);
            // A non-ad at a slot position means the every-fourth-position layout no longer holds,
            // so this fails loudly instead of casting.
            if (!(item instanceof NativeExpressAdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be "
                        + "a Native Express ad.");
            }

            final NativeExpressAdView adView = (NativeExpressAdView) item;
            // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
            // to finish loading before loading the next ad in the items list.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The previous Native Express ad loaded successfully, call this method again to
                    // load the next ad in the items list.
                    loadAdAt(index + 4);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The previous Native Express ad failed to load. Call this method again to load
                    // the next ad in the items list.
                    Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                            + " load the next Native Express ad in the items list.");
                    loadAdAt(index + 4);
                }
            });

            // Load the Native Express ad.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setRtlLayoutDirection() {
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1). The runtime check keeps
        // older devices on the default direction, and @TargetApi only silences lint for the
        // guarded call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Rebuilds the whole list from the database, re-inserts the ad slots and replaces the adapter.
     * The slots go in before the adapter is built, so the adapter sees the final positions.
     */
    public void refreshList() {
        noArticlesView.setVisibility(View.GONE);
        items.clear();
        items.addAll(dbHelper.loadCategories());

        addNativeAdSlots();
        // setupAdViews posts its work, so sizing and loading run after this method returns and the
        // new adapter is set.
        setupAdViews();

        //set the adapter
        adapter = new CategoryAdapter(this, items);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on ad slots are ignored; only category rows open the article list.
        if (items.get(position) instanceof CategoryItem) {

            CategoryItem clickedCat = (CategoryItem) items.get(position);

            //update selected Id
            selectedCategoryId = clickedCat.getId();

            Intent i = new Intent(this, ListArticles.class);
            i.putExtra("id_cat", clickedCat.getId());
            // Concatenating with "" turns a null title into the text "null".
            i.putExtra("title", "" + clickedCat.getTitle());

            startActivityForResult(i, 1);

            // AdHelper.clickCount is shared with every screen that uses it. When it equals
            // clickThreshold, the ad is shown if loaded, and the counter resets either way. The
            // increment below then makes it 1, so an ad is offered every clickThreshold clicks.
            // With a threshold of 3, the next clicks see 1, 2, 3, and the third one shows the ad.
            if(AdHelper.clickCount == AdHelper.clickThreshold) {
                if(interstitialAd.isLoaded())
                    interstitialAd.show();

                AdHelper.clickCount = 0;
            }

            AdHelper.clickCount++;
        }
    }


    /**
     * Runs on every change of the search text. With matches, the list is rebuilt with ad slots and
     * a new adapter, as in refreshList. With none, the list is emptied and the empty-state view is
     * shown. Before a finished setup, the search does nothing.
     */
    public void filterByQuery(String query){
        if (!initialized) return;
        items.clear();
        items.addAll(dbHelper.searchCategories(query));

        if(items.size() != 0) {
            noArticlesView.setVisibility(View.GONE);

            addNativeAdSlots();
            setupAdViews();

            //set the adapter
            adapter = new CategoryAdapter(this, items);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setAdapter(null);
            noArticlesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the database from the assets to the database directory.
     */
    private boolean copyDatabase(Context context) {

        try {

            InputStream inputStream = context.getAssets().open("db.sqlite");
            // The path is a plain concatenation, so dbDirectory must end with a path separator.
            String outFileName = DatabaseHelper.dbDirectory + "db.sqlite";

            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, and only the bytes actually read are written.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            Log.w("MainActivity2","DB copied");
            return true;

        } catch (Exception e) {

            // Any failure while opening or copying is only logged, and the caller gets false.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // search field
        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        (
                (ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_clear
        );

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // configure the input query text
        searchView.setQueryHint(getResources().getString(R.string.searchCategorie));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ListCategories.this.filterByQuery(newText);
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

                // Settings offers the interstitial once setup made it, without the shared click
                // counter.
                if(initialized && interstitialAd.isLoaded())
                    interstitialAd.show();

                return true;
            case R.id.action_search:
                // The search item expands its own action view, so nothing else is done here.
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                // Unknown items show a toast and then fall through to the default handling below.
                Toast.makeText(this, "Sorry some Error block app" , Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }
}
