/*
 * Robolectric tests of the two other-apps screens, OtherApps and OtherAppsFragment, each built as
 * an activity. A test sets the AppsServer reply and starts the screen. It then waits with
 * drainTasks from MainScreenTest for the fetch and its main-looper result before checking the
 * list, the no-data and warning views and the loading dialog. tearDown stops the server after each
 * test.
 */
package com.dorvivio.android.font.nat.script;

import static com.dorvivio.android.font.nat.script.MainScreenTest.drainTasks;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dorvivio.android.font.nat.script.b.OtherAppsListAdapter;
import com.dorvivio.android.font.nat.script.fragments.OtherAppsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppsServer.stop();
    }

    /**
     * Builds either screen class the same way; both are activities.
     */
    private <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    /**
     * Builds a fresh row for position i and reads its name label.
     */
    private static String name(AbsListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_font_name)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The no-data state: placeholder shown, title hidden and no adapter set at all.
     */
    private static void assertNoAppsShown(Activity a) {
        assertEquals(View.VISIBLE, visibility(a, R.id.main_layout_no_data));
        assertEquals(View.GONE, visibility(a, R.id.other_apps_title));
        assertNull(((AbsListView) a.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void gridShowsAppsBehindLoadingDialog() throws Exception {
        AppsServer.serve(200, AppsServer.TWO_APPS);
        // The fetch waits behind this gate on the serial executor while the dialog is checked.
        CountDownLatch gate = new CountDownLatch(1);
        // Queued before start(), so this runs ahead of the fetch and holds the serial executor
        // until countDown; an interrupt only opens the gate early.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        OtherApps a = start(OtherApps.class);
        // The latest shown dialog is the loading dialog, still up because the fetch cannot run
        // yet.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        gate.countDown();
        drainTasks();
        AbsListView grid = a.findViewById(R.id.gridView);
        assertTrue(grid.getAdapter() instanceof OtherAppsListAdapter);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Second App", name(grid, 1));
        // The loading dialog is dismissed once results arrive.
        assertFalse(loading.isShowing());
    }

    @Test
    public void listShowsAppsWithoutLineBreaksAndOpensPlayUrl() throws Exception {
        AppsServer.serve(200, AppsServer.TWO_APPS);
        OtherAppsFragment a = start(OtherAppsFragment.class);
        drainTasks();
        assertEquals(View.VISIBLE, visibility(a, R.id.other_apps_title));
        assertEquals(View.GONE, visibility(a, R.id.main_layout_no_data));
        AbsListView list = a.findViewById(R.id.gridView);
        assertEquals(2, list.getAdapter().getCount());
        // The first row reads FirstApp, with no line break.
        assertEquals("FirstApp", name(list, 0));
        // A click at position 0 opens that app's Play page over https.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=first.app", view.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkShowsWarningAndFetchesNothing() throws Exception {
        AppsServer.serve(200, AppsServer.TWO_APPS);
        // With no active network, the screen must warn and not fetch, even though a reply is
        // served.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OtherAppsFragment a = start(OtherAppsFragment.class);
        drainTasks();
        assertEquals(View.VISIBLE, visibility(a, R.id.main_warning_image));
        assertEquals(View.VISIBLE, visibility(a, R.id.main_warning_textview));
        assertEquals("No internet connection!", ((TextView) a.findViewById(R.id.main_warning_textview)).getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.other_apps_title));
        assertNull(((AbsListView) a.findViewById(R.id.gridView)).getAdapter());
        // No dialog was shown in this test, so no loading dialog came up.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedFetchKeepsNoDataLayout() throws Exception {
        AppsServer.serve(500, "");
        OtherAppsFragment a = start(OtherAppsFragment.class);
        drainTasks();
        assertNoAppsShown(a);
        // The loading dialog is dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void malformedEntryKeepsNoDataLayout() throws Exception {
        // The second entry is a number, not an object; the whole reply then shows nothing, so the
        // first entry is not listed either.
        AppsServer.serve(200, "[{\"app_name\":\"A\"},1]");
        OtherAppsFragment a = start(OtherAppsFragment.class);
        drainTasks();
        assertNoAppsShown(a);
    }
}
