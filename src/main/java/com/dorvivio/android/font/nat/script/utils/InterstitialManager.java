package com.dorvivio.android.font.nat.script.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorvivio.android.font.nat.script.R;

/**
 * Holds at most one loaded interstitial for the whole app. Once the shown ad is dismissed it is
 * dropped, so getAd() is null until the next loadAd completes.
 */
public class InterstitialManager {

    public interface DismissListener {
        void dismiss();
    }

    private static InterstitialManager instance;
    private static DismissListener dismissListener;

    private InterstitialAd ad;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * The listener is static and stays set until replaced, so it is told about every later
     * dismissal too.
     */
    public static void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void loadAd(Context context) {
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                ad = null;
                                if (dismissListener != null) {
                                    dismissListener.dismiss();
                                }
                            }
                        });
                    }
                });
    }
}
