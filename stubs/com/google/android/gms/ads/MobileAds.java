/* Stand-in for the Google Mobile Ads SDK (not available here):
 * initialization always succeeds, reported later on the main looper; full-screen ads report their show here too. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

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

    /**
     * Full-screen ads' show(): reports shown, then dismissed, each posted on the main looper. The
     * callback is read when each report runs, so the app may set it after show().
     */
    public static void reportShownThenDismissed(Supplier<FullScreenContentCallback> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdShowedFullScreenContent();
            }
        });
        handler.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdDismissedFullScreenContent();
            }
        });
    }
}
