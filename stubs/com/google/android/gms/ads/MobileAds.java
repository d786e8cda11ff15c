/* Stand-in for the Google Mobile Ads SDK (not available here):
 * initialization always succeeds, reported later on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** The one fixed delay after which every stand-in load (and initialization) completes. */
    public static final long LOAD_DELAY_MS = 100;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() { });
            }
        }, LOAD_DELAY_MS);
    }
}
