/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It calls no ad network:
 * it lets the app's own ad code run (see README.md, stubs/).
 */
package com.google.android.gms.ads;

/** Why an ad failed to load; the stand-in's loads never fail. */
public class LoadAdError {
}
