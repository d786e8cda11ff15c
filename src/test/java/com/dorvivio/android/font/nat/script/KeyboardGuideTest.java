/*
 * Checks KeyboardActivityTwo, the guide for enabling and choosing the font keyboard. It covers the
 * screenshot pager, the setup and select steps, and the switch among not-enabled, enabled and
 * default states on focus. It also covers the one-time ready dialog that leads to an interstitial,
 * sharing the typed text, and the review request on resume. Keyboard state is faked through
 * ShadowInputMethodManager and the secure DEFAULT_INPUT_METHOD setting, and the rated flag through
 * the MyPref preferences. Each test therefore sets them before it opens the screen or before a
 * focus change makes the screen read them again.
 */
package com.dorvivio.android.font.nat.script;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.internal.view.IInputMethodManager;
import com.dorvivio.android.font.nat.script.fontkeyboard.KeyboardActivityTwo;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class KeyboardGuideTest {
    static final String PKG = "com.dorvivio.android.font.nat.script";
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper main = shadowOf(Looper.getMainLooper());
    /**
     * A fake input method for this package; its id is what keyboard() writes as the default when
     * isDefault is true.
     */
    final InputMethodInfo ime = new InputMethodInfo(PKG, PKG + ".FontIme", "Font keyboard", null);

    /**
     * enabled decides whether the fake method is in the enabled list; isDefault writes its id, or
     * another method's id, as the system default.
     */
    void keyboard(boolean enabled, boolean isDefault) {
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setInputMethodInfoList(List.of(ime));
        imm.setEnabledInputMethodInfoList(enabled ? List.of(ime) : List.of());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? ime.getId() : "other.ime/.Ime");
    }

    void rated(boolean isRated) {
        // commit() writes synchronously, so a screen opened next sees the flag at once.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("isRated", isRated).commit();
    }

    ActivityController<KeyboardActivityTwo> open() {
        // setup() runs create, start and resume on an explicit intent to the activity.
        return Robolectric.buildActivity(KeyboardActivityTwo.class,
                new Intent(app, KeyboardActivityTwo.class)).setup();
    }

    Set<Integer> pageImages(ViewPager pager) {
        Set<Integer> ids = new HashSet<>();
        // Only pages the pager has created are its children, which is why the test moves to the
        // last page before looking for key7_.
        for (int i = 0; i < pager.getChildCount(); i++)
            ids.add(shadowOf(((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        return ids;
    }

    @Test
    public void pagerShowsTheSevenScreenshots() {
        ViewPager pager = open().get().findViewById(R.id.vp_keyboard_images);
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(pageImages(pager).contains(R.drawable.key1_));
        // Without smooth scrolling the page changes at once, with no animation left to run.
        pager.setCurrentItem(6, false);
        assertTrue(pageImages(pager).contains(R.drawable.key7_));
    }

    @Test
    public void setupStepOpensImeSettingsAndSelectStepAsksForThePicker() throws Exception {
        KeyboardActivityTwo a = open().get();
        // Both the setup button and the enabled row must open the system input-method settings.
        for (int id : new int[] {R.id.setupKeyboard, R.id.ll_keyboard_enabled}) {
            a.findViewById(id).performClick();
            assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        }
        // Record what reaches the system's input-method service.
        List<String> calls = new ArrayList<>();
        // The picker request goes through the binder cached in this framework class; swapping the
        // cache for a Proxy records each method name and returns null.
        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        Object service = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IInputMethodManager.class},
                (p, m, args) -> { calls.add(m.getName()); return null; }));
        try {
            a.findViewById(R.id.selectKeyboard).performClick();
            a.findViewById(R.id.ll_keyboard_active).performClick();
        } finally {
            // The real service is put back even if a click throws, because the field is static.
            ReflectionHelpers.setStaticField(invoker, "sServiceCache", service);
        }
        // Both the select button and the active row ask the system for the input-method picker.
        assertEquals(List.of("showInputMethodPickerFromClient", "showInputMethodPickerFromClient"), calls);
    }

    @Test
    public void focusShowsTheThreeKeyboardStates() {
        // On first focus nothing has been set up, so the screen shows the not-enabled state.
        ActivityController<KeyboardActivityTwo> c = open().windowFocusChanged(true);
        View setup = c.get().findViewById(R.id.setupKeyboard), select = c.get().findViewById(R.id.selectKeyboard);
        // Not enabled: the setup step is visible and animated, the select step is still, and the
        // enabled row is hidden.
        assertEquals(VISIBLE, setup.getVisibility());
        assertNotNull(setup.getAnimation());
        assertNull(select.getAnimation());
        assertEquals(GONE, c.get().findViewById(R.id.ll_keyboard_enabled).getVisibility());
        // Enabled but not default; losing and regaining focus makes the screen read the state
        // again.
        keyboard(true, false);
        c.windowFocusChanged(false).windowFocusChanged(true);
        // The setup step gives way to the animated select step, and the active row stays hidden
        // until the keyboard is default.
        assertEquals(GONE, setup.getVisibility());
        assertNull(setup.getAnimation());
        assertEquals(VISIBLE, select.getVisibility());
        assertNotNull(select.getAnimation());
        assertEquals(GONE, c.get().findViewById(R.id.ll_keyboard_active).getVisibility());
        // Already default when the screen opens: the active row, and no ready dialog.
        rated(true);
        keyboard(true, true);
        KeyboardActivityTwo d = open().windowFocusChanged(true).get();
        assertEquals(VISIBLE, d.findViewById(R.id.ll_keyboard_active).getVisibility());
        assertEquals(GONE, d.findViewById(R.id.selectKeyboard).getVisibility());
        // No dialog at all, so the ready dialog appears only when the keyboard becomes default
        // while the screen is open.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void readyDialogShowsOnceOnBecomingDefaultAndLeadsToAnInterstitial() {
        // Clears any listener a previous test left on the singleton.
        InterstitialManager.setDismissListener(null);
        InterstitialManager im = InterstitialManager.getInstance();
        MyApp myApp = (MyApp) app;
        // Waits until MyApp's startup interstitial is held, so the dialog's button has an ad to
        // show.
        main.idleFor(Duration.ofMillis(300)); // MyApp's first interstitial arrives
        ActivityController<KeyboardActivityTwo> c = open();
        // The keyboard becomes default before the focus check, which brings up the ready dialog
        // with the keyboard_ready text.
        keyboard(true, true);
        c.windowFocusChanged(true);
        Dialog ready = ShadowDialog.getLatestDialog();
        assertTrue(ready.isShowing());
        assertEquals(app.getString(R.string.keyboard_ready),
                ((TextView) ready.findViewById(R.id.tv_message)).getText().toString());
        // A second focus round with the state unchanged shows no new dialog, so there is still one
        // in total.
        c.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        int count = myApp.getAdShowCount();
        assertNotNull(im.getAd());
        // OK dismisses the dialog and adds one to the ad-show count before the ad is shown.
        ready.findViewById(R.id.tv_okay).performClick();
        assertFalse(ready.isShowing());
        assertEquals(count + 1, myApp.getAdShowCount());
        main.idle(); // the ad is shown and dismissed
        assertNull(im.getAd());
        // None loaded: the button of a new screen's dialog requests one.
        keyboard(true, false);
        c = open();
        keyboard(true, true);
        c.windowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
        // With no ad held, the count stays the same and a load is requested, which arrives within
        // 200 ms.
        assertEquals(count + 1, myApp.getAdShowCount());
        assertNull(im.getAd());
        main.idleFor(Duration.ofMillis(200));
        assertNotNull(im.getAd());
    }

    @Test
    public void shareSendsTheTypedText() {
        KeyboardActivityTwo a = open().get();
        ((EditText) a.findViewById(R.id.et_text)).setText("Hello fonts");
        // Share puts the typed text in an ACTION_SEND intent wrapped in a chooser.
        a.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hello fonts", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resumeWhileDefaultAndNotRatedRequestsAReview() throws Exception {
        // Makes the in-app review service unbindable, so the review request fails.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Both screens open while the keyboard is default; only the second one sees isRated as
        // false.
        keyboard(true, true);
        rated(true);
        KeyboardActivityTwo rated = open().get();
        rated(false);
        KeyboardActivityTwo notRated = open().get();
        // The request fails on Play Core's threads; then the store page opens.
        Intent store = null;
        // Up to 250 rounds of 20 ms, about 5 s, for the failure to come back and the store page to
        // open.
        for (int i = 0; i < 250 && store == null; i++) {
            Thread.sleep(20);
            main.idle();
            store = shadowOf(notRated).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The fallback opens this package's store page over http.
        assertEquals("http://play.google.com/store/apps/details?id=" + PKG, store.getDataString());
        // A further 15 rounds, about 0.3 s, give the rated screen time to start anything it would
        // start.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            main.idle();
        }
        assertNull(shadowOf(rated).getNextStartedActivity()); // once, and none for the rated state
    }
}
