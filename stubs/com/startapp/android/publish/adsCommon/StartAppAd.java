/* Stand-in for the StartApp ad SDK, which no registry here serves: the members this app calls. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** The back ad: there is none to show, so back goes on at once. */
public class StartAppAd {
    /**
     * Shows nothing, while StartApp's call can show an ad on back.
     */
    public static void onBackPressed(Context context) {
    }
}
