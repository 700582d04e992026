/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It calls no ad network:
 * it lets the app's own ad code run (see README.md, stubs/).
 */
package com.google.android.gms.ads;

/** Told when a full-screen ad closes. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
