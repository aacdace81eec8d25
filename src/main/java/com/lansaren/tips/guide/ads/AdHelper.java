/*
 * Builds each banner in code. place sets the size and unit id, adds the view to the given layout,
 * then starts a request, so the ad appears in the layout once it loads. clickThreshold and
 * clickCount are plain static fields, shared by every screen for the life of the process.
 */
package com.lansaren.tips.guide.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lansaren.tips.guide.AppConfig;

/**
 * Places banner ads into a screen's ad layout, and holds the tap counter that the list screens
 * share to offer an interstitial every clickThreshold taps.
 */
public class AdHelper {

    public static int clickThreshold = 3;
    // Starts at 1, the value the screens leave after each offer, so the first offer also comes on
    // the clickThreshold-th tap.
    public static int clickCount = 1;

    public static void showBanner(Activity activity, LinearLayout layout) {
        // Sizes are in dp: 320 by 50 here, and 320 by 150 for the native ad below.
        place(new AdView(activity), new AdSize(320, 50), AppConfig.bannerAdUnitId, layout);
    }

    public static void loadNativeBanner(Activity activity, LinearLayout layout) {
        place(new NativeExpressAdView(activity), new AdSize(320, 150), AppConfig.nativeAdUnitId, layout);
    }

    private static void place(AdView adView, AdSize adSize, String adUnitId, LinearLayout layout) {
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
