/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads;

/** An ad's size in density-independent pixels. */
public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
