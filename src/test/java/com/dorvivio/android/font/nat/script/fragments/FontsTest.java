/*
 * Robolectric tests of the fonts screen reached from MainActivity's fonts row. setUp sets the
 * system font scale to 1.3, opens the screen and polls until its list has an adapter. The tests
 * then check the font cards and the preview they open, the size seek bar and applying its scale
 * with the write-settings permission dialog, and the font description parser.
 */
package com.dorvivio.android.font.nat.script.fragments;

import static android.app.AppOpsManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvivio.android.font.nat.script.*;
import com.dorvivio.android.font.nat.script.b.FontInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    FontsFragment fragment;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // Gives the home screen's fetch a failing reply; these tests don't look at the home list.
        AppsServer.serve(500, "");
        // 1.3 puts the seek bar at 130 and is the value that must stay when nothing is written.
        Settings.System.putFloat(app.getContentResolver(), Settings.System.FONT_SCALE, 1.3f);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_fonts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (FontsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
        list = v(R.id.lvFonts);
        // the XML descriptions are parsed on a background thread
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            // Up to 200 rounds of 20 ms, about 4 seconds of real time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        AppsServer.stop();
    }

    <T extends View> T v(int id) {
        return fragment.getView().findViewById(id);
    }

    static String font(TextView v) {
        // Robolectric's shadow typeface keeps the asset path a typeface came from as its family
        // name, so a font loaded from assets gives fonts/ plus its ttf.
        return shadowOf(v.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid to allowed or errored, which the tests use
     * to grant or deny writing system settings.
     */
    void canWrite(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? MODE_ALLOWED : MODE_ERRORED);
    }

    float scale() {
        return Settings.System.getFloat(app.getContentResolver(), Settings.System.FONT_SCALE, 0);
    }

    @Test
    public void fontsRowListsShippedFontsAndCardOpensPreview() {
        List<String> sentences = new ArrayList<>();
        // Cards and preview texts show a sentence followed by two spaces.
        for (String s : app.getResources().getStringArray(R.array.sentences)) sentences.add(s + "  ");
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            View card = list.getAdapter().getView(i, null, list);
            TextView title = card.findViewById(R.id.tvtitle), desc = card.findViewById(R.id.tvdesc);
            titles.add(title.getText().toString());
            assertTrue(sentences.contains(desc.getText().toString()));
            assertEquals("fonts/" + ((FontInfo) list.getItemAtPosition(i)).getTtf(), font(title));
            assertEquals(font(title), font(desc));
        }
        // Compared as a set, this checks which names appear, not how many cards there are.
        assertEquals(new HashSet<>(Arrays.asList("DejaVu Sans ExtraLight", "DejaVu Sans Mono", "DejaVu Serif")), titles);
        FontInfo picked = (FontInfo) list.getItemAtPosition(2);
        // A null view is enough; the click passes position 2 and id 2, and the started intent
        // carries the font's name and ttf as extras.
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picked.getName(), intent.getStringExtra("fontName"));
        assertEquals(picked.getTtf(), intent.getStringExtra("ttf"));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals(picked.getName(), preview.getSupportActionBar().getTitle().toString());
        for (int id : new int[]{R.id.textView01, R.id.textView1, R.id.textView2, R.id.textView3}) {
            TextView tv = preview.findViewById(id);
            assertTrue(sentences.contains(tv.getText().toString()));
            assertEquals("fonts/" + picked.getTtf(), font(tv));
        }
        View banner = preview.findViewById(R.id.ll_banner_ad);
        assertEquals(View.GONE, banner.getVisibility());
        // 200 ms passes the AdView load delay of 100 ms, so the banner is shown only once the ad
        // has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void seekBarFollowsFontScaleResizesLabelsAndApplyWritesWhenAllowed() {
        SeekBar bar = v(R.id.sb_custom_size);
        // Progress is the font scale times 100: 1.3 gives 130.
        assertEquals(130, bar.getProgress());
        bar.setProgress(150);
        // Expected sizes are in dp; getTextSize reports px, so each is multiplied by the density.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, app.getResources().getDisplayMetrics());
        int[] ids = {R.id.tv_sb_large, R.id.tv_sb_medium, R.id.tv_sb_small}, sizes = {33, 27, 21};
        for (int i = 0; i < 3; i++)
            assertEquals(sizes[i] * dp, ((TextView) v(ids[i])).getTextSize(), 0.01);
        canWrite(true);
        v(R.id.tv_apply_custom_scale).performClick();
        // With writing allowed, apply stores progress 150 as scale 1.5 and shows no permission
        // dialog.
        assertEquals(1.5f, scale(), 0.001);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void applyWithoutPermissionAsksAndWritesOnlyAfterGrant() {
        ((SeekBar) v(R.id.sb_custom_size)).setProgress(80);
        canWrite(false);
        // Runs twice: denied, then granted after the settings screen returns.
        for (boolean grant : new boolean[]{false, true}) {
            v(R.id.tv_apply_custom_scale).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.permissions) + app.getString(R.string.error_message)
                    + app.getString(R.string.okay) + app.getString(R.string.cancel), "" + dialog.getTitleView().getText()
                    + dialog.getContentView().getText() + dialog.getActionButton(DialogAction.POSITIVE).getText()
                    + dialog.getActionButton(DialogAction.NEGATIVE).getText());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(1.3f, scale(), 0.001);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            var sent = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, sent.intent.getAction());
            assertEquals("package:" + app.getPackageName(), sent.intent.getDataString());
            // Sets the permission as if the user had changed it on the settings screen.
            canWrite(grant);
            // the result comes back through the activity; the fragment sees its own code 100
            shadowOf(main).receiveResult(sent.intent, 0, null);
            shadowOf(Looper.getMainLooper()).idle();
            // Result code 0 is RESULT_CANCELED, yet scale 0.8 is written when granted, so the
            // write follows the permission, not the result code; when denied, 1.3 stays and no
            // toast is shown.
            assertEquals(grant ? 0.8f : 1.3f, scale(), 0.001);
            assertEquals(grant ? app.getString(R.string.need_to_restart) : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void parserLeavesNameEmptyWithoutDisplayname() {
        FontsFragment.FontParser parser = fragment.new FontParser();
        parser.parseFonts(new ByteArrayInputStream(
                "<fonts><font><file><filename>DejaVuSerif.ttf</filename></file></font></fonts>".getBytes()));
        FontInfo f = parser.getFonts().get(0);
        // No displayname leaves the name empty, so the joined string starts with the bar:
        // |DejaVuSerif.ttf.
        assertEquals("|DejaVuSerif.ttf", f.getName() + "|" + f.getTtf());
    }
}
