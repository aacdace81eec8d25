/* Stand-in for the StartApp ad SDK, which no registry here serves: the members this app calls. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** The SDK's entry point; there is nothing to initialise. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
