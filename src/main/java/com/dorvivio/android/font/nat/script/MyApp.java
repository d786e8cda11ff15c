/*
 * Application subclass holding a static reference to itself and two in-memory ad counters, which
 * start at 0 and are lost with the process. onCreate initializes the Mobile Ads SDK, requests the
 * first interstitial once initialization completes, and creates an AppOpenManager.
 */
package com.dorvivio.android.font.nat.script;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dorvivio.android.font.nat.script.utils.AppOpenManager;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;

public class MyApp extends Application {

    /**
     * Null until onCreate runs, which happens before any activity of the app is created.
     */
    private static Application instance;
    public static Application getInstance() {
        return instance;
    }

    private int adShowCount;

    public int getAdSessionCount() {
        return adSessionCount;
    }

    private int adSessionCount;

    public int getAdShowCount() {
        return adShowCount;
    }

    public void setAdSessionCount(int nCount) { adSessionCount = nCount;};
    public void setAdShowCount(int nCount) { adShowCount = nCount;};

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Uses instance, which was set before initialize was called.
                InterstitialManager.getInstance().loadAd(instance);
            }
        });
        new AppOpenManager(this);
    }
}
