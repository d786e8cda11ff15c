/* Stand-in for the Google Mobile Ads SDK (not available here):
 * an empty banner view whose loads succeed after MobileAds.LOAD_DELAY_MS on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The listener is read when the load completes, so it may be set after this call. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, MobileAds.LOAD_DELAY_MS);
    }

    /** A load still pending then reports to no one. */
    public void destroy() {
        adListener = null;
    }
}
