/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads;

/** Told what happens to an ad; every callback does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
