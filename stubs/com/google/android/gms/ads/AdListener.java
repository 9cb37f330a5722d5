// Stand-in for the ad SDK's AdListener (the SDK is not served here): only what the app calls.
package com.google.android.gms.ads;

/**
 * Told by AdView when an ad has arrived.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
