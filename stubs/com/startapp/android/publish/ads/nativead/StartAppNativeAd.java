/* Stand-in for the StartApp ad SDK, which no registry here serves: the members this app calls. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

/** A native ad that the app creates and never loads. */
public class StartAppNativeAd {
    public StartAppNativeAd(Context context) {
    }
}
