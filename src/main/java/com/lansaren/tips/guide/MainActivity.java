/*
 * Home screen showing a grid of six entries that start CateActivity, ArticActivity, FaverActivity
 * or SettActivity, rate the app, or share its store link. onCreate initializes the ad SDKs, loads
 * a rewarded video and an interstitial that each reload after closing, and a native banner, and
 * has DatabaseHelper copy the database before the grid is built. The second and third entries show
 * the interstitial whenever one is loaded, without using the shared click counter. Back presses go
 * to the StartApp SDK and then to AppRateHelper rather than to the default handling.
 */
package com.lansaren.tips.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lansaren.tips.guide.ads.AdHelper;
import com.lansaren.tips.guide.db.DatabaseHelper;
import com.lansaren.tips.guide.data.GridAdapter;
import com.lansaren.tips.guide.data.GridItem;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public
class MainActivity  extends AppCompatActivity implements RewardedVideoAdListener {

    GridView gridView;
    InterstitialAd interstitialAd;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppConfig.startAppEnabled)
            StartAppSDK.init(this, AppConfig.startAppId, true);

        setContentView(R.layout.activity_main);

        // Must run before the rewarded video and interstitial requests below.
        MobileAds.initialize(this, "000000");

        // This activity is its own rewarded-video listener; onRewardedVideoAdClosed is the only
        // callback that does anything, loading the next video.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        //check if the database such as file exists on the device
        DatabaseHelper.copyDatabase(this);

        //load new interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        // Loading again after every close keeps an interstitial ready for the next grid tap.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        //load Native Banner Ads
        AdHelper.loadNativeBanner(this, (LinearLayout) findViewById(R.id.NativeadView));


        //grid view
        gridView = (GridView) findViewById(R.id.gridbuttons);
        // Grid positions follow the order of buildGridItems, and setupGridClicks switches on that
        // position.
        gridView.setAdapter(new GridAdapter(this, buildGridItems()));
        setupGridClicks();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The order here is what setupGridClicks depends on: moving an entry changes what tapping it
     * does, and the first constructor argument repeats that position.
     */
    public List<GridItem> buildGridItems() {
        List<GridItem> items = new ArrayList<>();
        //add build grid menuItems
        items.add(new GridItem(0, "grid_categories", "Go Tips"));
        items.add(new GridItem(1, "grid_articles", "tricks ! "));
        items.add(new GridItem(2, "grid_favorite", "Comment"));
        items.add(new GridItem(3, "grid_settings", "P-Policy"));
        items.add(new GridItem(4, "grid_rate", "Rate"));
        items.add(new GridItem(5, "grid_share", "Share"));

        return items;
    }

    private void setupGridClicks(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent intent;
                // Positions outside 0 to 5 fall to the default case and do nothing.
                switch (position) {
                    case 0:
                        //open categories view activity
                        intent = new Intent(getApplicationContext(), CateActivity.class);
                        intent.putExtra("title", "All categories");
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        //open articles view activity
                        intent = new Intent(getApplicationContext(), ArticActivity.class);
                        startActivityForResult(intent, 1);

                        // Shown right after the next screen starts, whenever an ad has finished
                        // loading; the listener set in onCreate then loads the next one.
                        if(interstitialAd.isLoaded())
                            interstitialAd.show();

                        break;
                    case 2:
                        //open favorites view activity
                        intent = new Intent(getApplicationContext(), FaverActivity.class);
                        startActivityForResult(intent, 1);

                        if(interstitialAd.isLoaded())
                            interstitialAd.show();

                        break;
                    case 3:
                        //open policy view activity
                        intent = new Intent(getApplicationContext(), SettActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    case 4:
                        //rate the app
                        AppRateHelper.rateApp(MainActivity.this);
                        break;
                    case 5:
                        //share via intent
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The text carries the running package name, so it points to the store
                        // page for whatever package this build is installed as.
                        String shareUrl = "Hey my friend check out this free app\n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Get new app");
                        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

                        // A chooser is shown each time so the user picks the app that sends the
                        // text.
                        startActivity(Intent.createChooser(intent,"Share via"));
                        break;
                    default:
                        break;
                }

            }
        });
    }



    @Override
    public
    void onBackPressed() {
        //on StartApp interval ad
        StartAppAd.onBackPressed(MainActivity.this);

        // super.onBackPressed is not called, so whether the activity closes is left to
        // AppRateHelper.
        AppRateHelper.handleBackPressed(this);
    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity pauses, resumed after it resumes and destroyed
        // before it is destroyed; each call is skipped while the field is null.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }


    private void loadRewardedVideoAd() {
        // A request is made only when no video is ready, so onCreate and the close callback never
        // request over a loaded ad.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd("000000",
                    new AdRequest.Builder().build());
        }
    }

    /**
     * This and the other empty callbacks are required by the listener interface and do nothing.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video as soon as the current one is dismissed.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }
}
