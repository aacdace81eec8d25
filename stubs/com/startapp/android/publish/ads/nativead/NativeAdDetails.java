/* Stand-in for the StartApp ad SDK, which no registry here serves: the members this app calls. */
package com.startapp.android.publish.ads.nativead;

/** One loaded native ad's content. */
public interface NativeAdDetails {
}
