// Stand-in for the ad SDK's AdRequest (the SDK is not served here): only what the app calls.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since the stand-in AdView serves no real ads.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
