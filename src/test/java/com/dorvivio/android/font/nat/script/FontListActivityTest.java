/*
 * Checks FontListActivity. Its three-font list fills in the background behind a loading dialog,
 * and a banner appears after 200 ms of looper time. A list click either shows the held
 * interstitial or opens PreviewActivity with the font's name and ttf. FontAdapter draws "Aa" in
 * each font's own typeface. The ad-show count kept on MyApp decides the click path: at 20 a held
 * ad is shown and the count becomes 21, while at 21 the preview opens at once. setUp waits for the
 * list's adapter, polling with real sleeps, before every test.
 */
package com.dorvivio.android.font.nat.script;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.nat.script.b.FontAdapter;
import com.dorvivio.android.font.nat.script.b.FontInfo;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontListActivityTest {
    FontListActivity activity;
    ListView list;
    MyApp app;

    @Before
    public void setUp() throws Exception {
        // with an explicit intent
        activity = Robolectric.buildActivity(FontListActivity.class).setup().get();
        // Cast to MyApp for its ad-show counter, which the click tests set and read.
        app = (MyApp) MyApp.getInstance();
        list = loadedList(activity);
    }

    static ListView loadedList(FontListActivity a) throws InterruptedException {
        ListView lv = a.findViewById(R.id.lvFonts);
        // Polls up to 200 times at 20 ms, about 4 s, until the adapter is set; the ListView is
        // returned even if that never happens.
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lv;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the delayed messages that fall due in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void assertPreviewOf(int position) {
        // Each call takes the next started activity off the queue, so a start is consumed once it
        // has been checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        FontInfo font = (FontInfo) list.getItemAtPosition(position);
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(font.getName(), next.getStringExtra("fontName"));
        assertEquals(font.getTtf(), next.getStringExtra("ttf"));
    }

    @Test
    public void listBehindLoadingDialogAndBannerShowsOnceLoaded() {
        // shown by the list task, gone once the list is filled
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        // The first dialog shown is the list task's ProgressDialog, and it must already be
        // dismissed once the list is filled.
        assertTrue(shadowOf(loading).hasBeenDismissed() && !loading.isShowing());
        assertEquals(activity.getString(R.string.loading), shadowOf(loading).getMessage().toString());
        assertEquals(3, list.getCount());
        View banner = activity.findViewById(R.id.ll_banner_ad);
        // The banner is hidden right after loading and becomes visible only after 200 ms of looper
        // time.
        assertEquals(View.GONE, banner.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void recreatedScreenLoadsListAndBannerAgain() throws Exception {
        // recreate() destroys the activity and builds it again; the new one must load its own list
        // and hold exactly one banner view in its container.
        FontListActivity again = Robolectric.buildActivity(FontListActivity.class).setup().recreate().get();
        assertEquals(3, loadedList(again).getCount());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void clickShowsLoadedAdUpToTheLimitElseOpensPreviewAtOnce() {
        InterstitialManager ads = InterstitialManager.getInstance();
        // Loads an ad and waits until the interstitial is held.
        ads.loadAd(activity);
        idle(300);
        assertNotNull(ads.getAd());
        // At 21 the click opens the preview at once, the ad stays held, and the count does not
        // change.
        app.setAdShowCount(21);
        list.performItemClick(null, 0, 0);
        assertPreviewOf(0);
        assertNotNull(ads.getAd());

        // At 20 the click shows the ad instead: nothing starts yet, the count rises to 21, and the
        // preview opens only after the looper runs the dismissal.
        app.setAdShowCount(20);
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(21, app.getAdShowCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertPreviewOf(1);

        // no ad loaded or pending: drop the one reloaded on that dismissal
        InterstitialManager.setDismissListener(null);
        // The 200 ms wait lets the ad requested on that dismissal arrive; showing it without a
        // listener drops it, so nothing is held.
        idle(200);
        ads.getAd().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.getAd());
        // With no ad held, even a count of 0 opens the preview directly and leaves the count at 0.
        app.setAdShowCount(0);
        list.performItemClick(null, 2, 2);
        assertPreviewOf(2);
        assertEquals(0, app.getAdShowCount());
        // That click also requested a new ad, which arrives within 200 ms.
        idle(200);
        assertNotNull(ads.getAd());
    }

    @Test
    public void fontAdapterShowsAaInFontAndReportsClick() {
        // Reuses the activity's loaded fonts; index 1 exists because the list holds three.
        List<FontInfo> fonts = activity.fonts;
        int[] clicked = {-1};
        FontAdapter adapter = new FontAdapter(fonts, activity, (v, position) -> clicked[0] = position);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 1);
        TextView aa = holder.itemView.findViewById(R.id.font_abc);
        assertEquals("Aa", aa.getText().toString());
        // The typeface must come from the asset path "fonts/" followed by the font's fileName.
        assertEquals("fonts/" + fonts.get(1).fileName, shadowOf(aa.getTypeface()).getFontDescription().getFamilyName());
        holder.itemView.performClick();
        assertEquals(1, clicked[0]);
        // A click also records the item as the adapter's selected position.
        assertEquals(1, adapter.selectedPosition);
    }
}
