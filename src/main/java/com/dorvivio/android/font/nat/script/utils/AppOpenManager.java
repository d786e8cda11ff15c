/*
 * Shows an app-open ad each time the whole process comes to the foreground, and keeps one loaded
 * ad ready for the next time. The constructor hooks the instance into both the process lifecycle,
 * whose ON_START drives showAdIfAvailable, and the application's activity callbacks, which keep
 * currentActivity pointing at the activity the ad is shown over. loadAd fills appOpenAd
 * asynchronously and stamps loadTime, and isAdAvailable treats an ad older than four hours as
 * missing. After a shown ad is dismissed, the slot is cleared and a new load starts, so showing
 * and loading alternate.
 */
package com.dorvivio.android.font.nat.script.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.dorvivio.android.font.nat.script.MyApp;

import java.util.Date;

public class AppOpenManager  implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final MyApp myApp;

    private Activity currentActivity;

    /**
     * Epoch milliseconds of the last successful load, set in onAdLoaded; it is only read together
     * with a non-null appOpenAd.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApp myApp) {
        this.myApp = myApp;
        this.myApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts after all were stopped:
     * on cold start and on return from background, not on moves between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }
    /**
     * True while the loaded ad is younger than numHours; numHours 4 gives a limit of 14,400,000
     * ms, so an ad loaded 3 h 59 min ago still counts and one loaded exactly 4 h ago does not.
     */
    private boolean wasLoadTimeLessThan(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Returns early when a fresh ad is already held; otherwise it requests a portrait app-open ad,
     * and only a successful callback replaces appOpenAd and loadTime.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure appOpenAd keeps its previous value, and the next load attempt
                        // comes from the next showAdIfAvailable call.
                        Log.d(LOG_TAG,"failed to load");
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                myApp, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThan(4);
    }

    public void showAdIfAvailable() {
        // isShowingAd is static, so it is shared by every instance; it blocks a second show while
        // an ad is on screen.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override public void onAdDismissedFullScreenContent() {
                            // The slot must be cleared before loadAd, because loadAd returns early
                            // while a non-null, fresh ad is held.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd(); }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) { }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over the activity last recorded by onActivityStarted or
            // onActivityResumed.
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // A miss at foreground time starts a load, so an ad can be ready on the next ON_START.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed; the next onActivityStarted or onActivityResumed
        // sets it again.
        currentActivity = null;
    }

    private static final String LOG_TAG = "AppOpenManager";
    private static boolean isShowingAd = false;
}
