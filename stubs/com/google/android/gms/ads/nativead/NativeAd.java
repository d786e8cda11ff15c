/* Stand-in for the Google Mobile Ads SDK (not available here):
 * a placeholder native ad with a fixed headline. */
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public String getHeadline() {
        return "Ad";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
