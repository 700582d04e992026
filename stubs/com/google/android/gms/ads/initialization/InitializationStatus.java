/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It calls no ad network:
 * it lets the app's own ad code run (see README.md, stubs/).
 */
package com.google.android.gms.ads.initialization;

/** The SDK's state once it is initialized. */
public interface InitializationStatus {
}
