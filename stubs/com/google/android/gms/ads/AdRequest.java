/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It calls no ad network:
 * it lets the app's own ad code run (see README.md, stubs/).
 */
package com.google.android.gms.ads;

/** A request for an ad; the stand-in needs nothing in it. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
