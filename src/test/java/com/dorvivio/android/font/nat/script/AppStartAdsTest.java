/*
 * Robolectric checks of the ads started with the app: MyApp's startup interstitial request, the
 * AppOpenManager it registers as an activity-lifecycle callback, and InterstitialManager holding
 * an ad until it is dismissed. Ads arrive through the main looper after fixed delays of about 100
 * to 300 ms, so each test advances the shadow main looper by set durations. InterstitialManager's
 * instance and listener are static and can outlive one test, so a @Before step drops any ad still
 * held.
 */
package com.dorvivio.android.font.nat.script;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorvivio.android.font.nat.script.utils.AppOpenManager;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppStartAdsTest {
    /**
     * The cast fails unless the manifest's application class is MyApp.
     */
    final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    final ShadowLooper main = shadowOf(Looper.getMainLooper());
    /**
     * A static singleton, so an ad loaded in one test can still be held when the next test starts;
     * this is why dropHeldInterstitial runs first.
     */
    final InterstitialManager im = InterstitialManager.getInstance();

    @Before
    public void dropHeldInterstitial() {
        // The listener is cleared first so a leftover ad's dismissal doesn't call a previous
        // test's lambda; showing that ad and idling lets its dismissal callback null the held ad.
        InterstitialManager.setDismissListener(null);
        if (im.getAd() != null) {
            im.getAd().show(null);
            main.idle();
        }
    }

    AppOpenManager manager() {
        // Reads the Application's private list of registered lifecycle callbacks and returns the
        // AppOpenManager in it; null means MyApp never registered one.
        for (Object o : ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks"))
            if (o instanceof AppOpenManager) return (AppOpenManager) o;
        return null;
    }

    // ProcessLifecycleOwner's activity counts outlive each test's app: send the start as it does.
    static void processStart() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // STOP comes first so that ON_START is dispatched even when the registry already stands at
        // STARTED from an earlier test.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Test
    public void appStartInitialisesAdsRequestsAnInterstitialAndRegistersAppOpenManager() {
        // Creates the process-lifecycle initializer provider so ProcessLifecycleOwner is attached
        // before the process start is sent.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Right after start, the interstitial has not arrived yet.
        assertNull(im.getAd());
        main.idleFor(Duration.ofMillis(300)); // initialised, then the interstitial arrives
        assertNotNull(im.getAd());
        AppOpenManager m = manager();
        assertNotNull(m);
        // No app-open ad is held until a process start asks for one.
        assertFalse(m.isAdAvailable());
        processStart();
        main.idleFor(Duration.ofMillis(200));
        assertTrue(m.isAdAvailable());
    }

    @Test
    public void appOpenAdShowsWhenHeldOnProcessStartElseOneIsRequested() {
        AppOpenManager m = manager();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create().start();
        // Starting an activity makes the manager record it as current; the private field is read
        // by reflection.
        assertSame(c.get(), ReflectionHelpers.getField(m, "currentActivity"));
        processStart(); // none held: one is requested
        assertFalse(m.isAdAvailable());
        main.idleFor(Duration.ofMillis(200));
        assertTrue(m.isAdAvailable());
        // The activity is resumed before the second process start, which is when the held ad gets
        // shown.
        c.resume();
        processStart(); // held and fresh: shown, dropped when dismissed, another requested
        main.idle();
        // idle() runs the show and the dismissal, so the ad is gone at once and only the new
        // request's result arrives 200 ms later.
        assertFalse(m.isAdAvailable());
        main.idleFor(Duration.ofMillis(200));
        assertTrue(m.isAdAvailable());
        c.pause().stop().destroy();
        // Destroying the activity clears the manager's reference to it.
        assertNull(ReflectionHelpers.getField(m, "currentActivity"));
    }

    @Test
    public void interstitialIsHeldUntilItsDismissalWhichTheListenerIsTold() {
        List<String> told = new ArrayList<>();
        InterstitialManager.setDismissListener(() -> told.add("dismissed"));
        // This test's own load; the 100 ms wait below gets its result before MyApp's startup load
        // lands.
        im.loadAd(app);
        assertNull(im.getAd());
        main.idleFor(Duration.ofMillis(100)); // this load arrives; MyApp's own comes at 200 ms
        InterstitialAd ad = im.getAd();
        assertNotNull(ad);
        // show(null) ends in the dismissal callback on the next idle, which nulls the held ad and
        // calls the listener exactly once.
        ad.show(null);
        main.idle();
        assertEquals(List.of("dismissed"), told);
        assertNull(im.getAd());
        // The static listener is reset so later tests don't append to this list.
        InterstitialManager.setDismissListener(null);
    }
}
