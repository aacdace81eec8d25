/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** The SDK's entry point; there is nothing to initialise. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * Returns a new object on each call; Google's returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
