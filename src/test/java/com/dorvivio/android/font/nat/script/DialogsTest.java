/*
 * Checks the three custom dialogs on a plain activity. Each one shows its message in tv_message,
 * centred, at 90% of the screen width. On a tv_okay click, the scaling dialogs dismiss first and
 * then run whichever listener was set last. They stay hidden when the activity is finishing. A
 * last test checks that two component factories hand back the object they were built with.
 */
package com.dorvivio.android.font.nat.script;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvivio.android.font.nat.script.views.RewardedAdDialog;
import com.dorvivio.android.font.nat.script.views.ScalingProgressDialog;
import com.dorvivio.android.font.nat.script.views.ScalingStatusDialog;
import com.google.firebase.components.b_2;
import com.google.firebase.components.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    void assertShown(Dialog d, String message) {
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        // The expected width uses the same float product and cast; for example, a screen 480 px
        // wide gives 432.
        assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.9f), p.width);
        assertEquals(Gravity.CENTER, p.gravity);
    }

    @Test
    public void dialogsShowTheirMessageCentredAndRunTheLastListenerAfterDismissing() {
        List<String> calls = new ArrayList<>();
        ScalingStatusDialog s = new ScalingStatusDialog(a, "Saved");
        // Cancel is set after OK, so tv_okay runs the cancel listener; the recorded "false" shows
        // the dialog was already dismissed when the listener ran.
        s.setOkListener(v -> calls.add("ok " + s.isShowing()))
                .setCancelListener(v -> calls.add("cancel " + s.isShowing()));
        s.show();
        assertShown(s, "Saved");
        s.findViewById(R.id.tv_okay).performClick();
        ScalingProgressDialog p = new ScalingProgressDialog(a, "Working");
        p.setCancelListener(v -> calls.add("cancel " + p.isShowing()))
                .setOkListener(v -> calls.add("ok " + p.isShowing()));
        p.show();
        assertShown(p, "Working");
        p.findViewById(R.id.tv_okay).performClick();
        assertEquals(List.of("cancel false", "ok false"), calls);
        // RewardedAdDialog is checked only for showing and layout; no listeners are set on it.
        Dialog r = new RewardedAdDialog(a, "Watch?");
        r.show();
        assertShown(r, "Watch?");
    }

    @Test
    public void scalingDialogsDoNotShowForAFinishingActivity() {
        // The activity finishes before show(), so neither scaling dialog may appear.
        a.finish();
        Dialog s = new ScalingStatusDialog(a, "Saved"), p = new ScalingProgressDialog(a, "Working");
        s.show();
        p.show();
        assertFalse(s.isShowing());
        assertFalse(p.isShowing());
    }

    @Test
    public void componentFactoriesHandBackTheObjectTheyWereMadeWith() {
        Object component = new Object();
        // null is passed as create's argument, and the very same object must still come back.
        assertSame(component, new b_2(component).create(null));
        assertSame(component, new c_2(component).create(null));
    }
}
