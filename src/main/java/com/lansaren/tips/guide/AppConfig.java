/*
 * Constants read across the app: the startApp switch and id, the banner, interstitial and native
 * ad unit ids, and the right-to-left switch. Being static final, they are fixed when the app is
 * built.
 */
package com.lansaren.tips.guide;

/**
 * The ad accounts and layout direction that the screens read.
 */
public class AppConfig {

    public static final boolean startAppEnabled = true;
    public static final String startAppId = "000000000";

    public static final String bannerAdUnitId = "000000/banner";
    public static final String interstitialAdUnitId = "000000/interstitial";
    public static final String nativeAdUnitId = "000000/native";

    // Right-to-left layout, with the mirrored back arrow, for right-to-left languages.
    public static final boolean rtlMode = false;
}
