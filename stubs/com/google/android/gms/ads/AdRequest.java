/* Stand-in for Google Mobile Ads, which no registry here serves: the members this app calls. */
package com.google.android.gms.ads;

/** A request for one ad; it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            // Builds an empty request; Google's builder also carries targeting such as keywords.
            return new AdRequest();
        }
    }
}
