/*
 * Robolectric tests of the main screen: drawer navigation, the rate-me fallback to the store page,
 * the home list of other apps and the back-press sequence. Each test builds a fresh MainActivity
 * with start(). The list tests first give AppsServer a reply, and tearDown stops the server after
 * every test. drainTasks, which other test classes also use, waits for background work, and
 * clickRow relies on settle to finish the drawer's slide.
 */
package com.dorvivio.android.font.nat.script;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.nat.script.b.OtherAppsAdapter;
import com.dorvivio.android.font.nat.script.fragments.FontsFragment;
import com.dorvivio.android.font.nat.script.fragments.HomeFragment;
import com.dorvivio.android.font.nat.script.fragments.NativeAdDialog;
import com.dorvivio.android.font.nat.script.fragments.OtherAppsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, including those that never call serve.
        AppsServer.stop();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    // Tasks queued before this one on the serial executor are done; their results then reach the main looper.
    static void drainTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in queue order, so this latch opens only after
        // every task queued earlier has finished; tasks queued later are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // await gives false after 20 seconds, so a stuck task fails the test rather than hanging
        // it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give the slide one second of looper time; computeScroll after each
        // step moves the drawer on by the time just passed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static DrawerLayout drawer(MainActivity a) {
        return a.findViewById(R.id.drawer_layout);
    }

    /**
     * Opens the drawer without animation so the row can be clicked at once, then waits out the
     * closing slide and checks that the drawer is shut. Returns the started intent, or null if
     * none; getNextStartedActivity removes it from the queue.
     */
    private static Intent clickRow(MainActivity a, int row) {
        drawer(a).openDrawer(GravityCompat.START, false);
        a.findViewById(row).performClick();
        settle(drawer(a));
        assertFalse(drawer(a).isDrawerOpen(GravityCompat.START));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuIconOpensDrawerAndRowsOpenTheirScreens() {
        MainActivity a = start();
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle(drawer(a));
        assertTrue(drawer(a).isDrawerOpen(GravityCompat.START));

        assertNull(clickRow(a, R.id.ll_menu_fonts));
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
        assertTrue(f instanceof FontsFragment);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, clickRow(a, R.id.ll_menu_set_font).getAction());
        assertEquals(OtherAppsFragment.class.getName(),
                clickRow(a, R.id.ll_menu_other_app).getComponent().getClassName());
    }

    @Test
    public void rateMeOpensStorePageWhenReviewFails() throws Exception {
        // Makes binding to the in-app review service fail, so the review flow cannot succeed.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        MainActivity a = start();
        // The review request fails on Play Core's threads; the store page follows on the main looper.
        Intent store = clickRow(a, R.id.ll_menu_rate_me);
        // Polls up to 250 times at 20 ms, about 5 seconds of real time, idling the main looper
        // each round so the posted fallback can run.
        for (int i = 0; i < 250 && store == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            store = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.dorvivio.android.font.nat.script",
                store.getDataString());
    }

    @Test
    public void homeListsAppsAndRowOpensPlayUrl() throws Exception {
        AppsServer.serve(200, AppsServer.TWO_APPS);
        MainActivity a = start();
        drainTasks();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame)
                instanceof HomeFragment);
        ListView list = a.findViewById(R.id.rv_apps);
        assertTrue(list.getAdapter() instanceof OtherAppsAdapter);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Second App", ((TextView) row.findViewById(R.id.tv_font_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Rows open their Play page over https, unlike the rate-me page above.
        assertEquals("https://play.google.com/store/apps/details?id=second.app", view.getDataString());
        // A second home screen's list leaves this one's rows with this screen.
        start();
        drainTasks();
        assertSame(a, list.getAdapter().getView(0, null, list).getContext());
    }

    @Test
    public void failedFetchLeavesListWithoutAdapter() throws Exception {
        AppsServer.serve(500, "");
        MainActivity a = start();
        drainTasks();
        assertNull(((ListView) a.findViewById(R.id.rv_apps)).getAdapter());
    }

    @Test
    public void backClosesDrawerThenShowsNativeAdThenExits() {
        MainActivity a = start();
        // 200 ms of looper time passes MobileAds.LOAD_DELAY_MS of 100 ms, so the native ad has
        // loaded before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawer(a).openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        settle(drawer(a));
        assertFalse(drawer(a).isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // The second back shows the ad dialog instead of finishing; idle runs the fragment
        // transaction that adds it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        NativeAdDialog dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeAdDialog) dialog = (NativeAdDialog) f;
        }
        assertEquals("Ad", ((TextView) dialog.getView().findViewById(R.id.ad_headline)).getText().toString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithoutNativeAdExits() {
        MainActivity a = start();
        // No looper time has passed since start, so the 100 ms ad load is still pending and the
        // first back exits.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
