/* Stand-in for the Google Mobile Ads SDK (not available here):
 * loads always succeed after MobileAds.LOAD_DELAY_MS; show() reports shown, then dismissed, both
 * posted on the main looper. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> loadCallback.onAdLoaded(new InterstitialAd()), MobileAds.LOAD_DELAY_MS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.reportShownThenDismissed(() -> callback);
    }
}
