/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads.reward;

/** What a watched rewarded ad gives. */
public interface RewardItem {
}
