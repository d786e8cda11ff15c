/* Stand-in for the Google Mobile Ads SDK (not available here):
 * full-screen ad callbacks, all empty by default so overrides can call super. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
