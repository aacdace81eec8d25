/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. A load succeeds at once; showing a loaded ad ends at once with onAdClosed, and
 * the ad has to be loaded again before it can show again.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Ends at once with no screen shown; Google's ad opens a full-screen activity and reports
        // closing only after the user leaves it.
        if (adListener != null) adListener.onAdClosed();
    }
}
