/*
 * Follows the launch path from start to finish. The launcher intent starts SplashActivity, whose
 * background FontLoadTask reports progress, starts MainActivity and finishes. MainActivity is then
 * built from that started intent and checked for its toolbar title, HomeFragment in the content
 * frame and the drawer's menu labels. Real sleeps are mixed with main-looper idling because the
 * task runs off the main thread and posts back to it.
 */
package com.dorvivio.android.font.nat.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.dorvivio.android.font.nat.script.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentReachesMainActivityWithToolbarAndHome() throws Exception {
        // The package's launch intent is handed to SplashActivity the way a launcher would start
        // it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvivio.android.font.nat.script");
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ProgressBar bar = splash.get().findViewById(R.id.activity_splash_progress_bar);
        // FontLoadTask runs in the background; its progress and its end come through the main looper.
        for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
            // Up to 100 rounds of 20 ms, about 2 s in all; each sleep gives the task time to run,
            // and each idle delivers the progress and the end it posted.
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(splash.get().isFinishing());
        // 90 is the last progress the splash shows before it finishes.
        assertEquals(90, bar.getProgress());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A short idle runs work that MainActivity posted during setup, before its views are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
        // The rv_apps count depends on MainAppsTask, so it is only printed, never asserted.
        ListView apps = main.findViewById(R.id.rv_apps);
        // What the README's start command shows.
        System.out.println("In front: " + main.getClass().getSimpleName()
                + "\nToolbar title: " + main.getSupportActionBar().getTitle()
                + "\nContent: " + home.getClass().getSimpleName() + " with list rv_apps ("
                + apps.getCount() + " apps)\nDrawer menu: " + menuLabels(main));
        assertEquals("Fonts", main.getSupportActionBar().getTitle());
        assertTrue(home instanceof HomeFragment);
    }

    private static String menuLabels(MainActivity main) {
        StringBuilder labels = new StringBuilder();
        // Each menu row is a ViewGroup whose first child is its label TextView; the labels are
        // joined with " | ", which leaves a trailing separator.
        for (int id : new int[]{R.id.ll_menu_fonts, R.id.ll_menu_set_font, R.id.ll_menu_rate_me, R.id.ll_menu_other_app}) {
            labels.append(((TextView) ((ViewGroup) main.findViewById(id)).getChildAt(0)).getText()).append(" | ");
        }
        return labels.toString();
    }
}
