/* Stand-in for the Google Mobile Ads SDK (not available here):
 * called by MobileAds.initialize when initialization completes. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
