/*
 * Guides the user through enabling this app's keyboard and making it the default input method. The
 * screen also shows sample key screenshots in a pager, a text field whose text can be shared, and
 * a banner ad. Each time the window regains focus, onWindowFocusChanged checks the enabled and
 * default state and switches between the setup step, the select step and the active state,
 * blinking whichever step is still to do. keyboardSetAsDefault starts as the default state at
 * creation, so the ready dialog with its interstitial hooks appears only when the keyboard becomes
 * default while this screen is open. onResume asks for a review while the keyboard is default and
 * the "isRated" preference is false.
 */
package com.dorvivio.android.font.nat.script.fontkeyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dorvivio.android.font.nat.script.MyApp;
import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.b.ImagePagerAdapter;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;
import com.dorvivio.android.font.nat.script.utils.RatingHelper;
import com.dorvivio.android.font.nat.script.views.RewardedAdDialog;
import com.dorvivio.android.font.nat.script.views.ScalingStatusDialog;

import java.util.List;

public class KeyboardActivityTwo extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView setupText;
    private TextView selectText;
    LinearLayout activeLayout;
    LinearLayout enabledLayout;
    private ViewPager viewPager;
    private ViewPagerIndicator pagerIndicator;
    private ImagePagerAdapter pagerAdapter;
    private EditText inputText;
    private ImageView shareButton;
    Animation blinkAnimation;
    private AdView adView;
    private boolean keyboardSetAsDefault;
    ScalingStatusDialog readyDialog;
    /**
     * Drawable ids for the pager, shown in this order, one page each.
     */
    int[] keyImages = {
            R.drawable.key1_, R.drawable.key2_, R.drawable.key3_,
            R.drawable.key4_, R.drawable.key5_, R.drawable.key6_, R.drawable.key7_
    };

    public KeyboardActivityTwo() {
        new KeyboardInfo();
    }

    /**
     * Scans every enabled input method and returns true if any of them has the fixed package name
     * below; each entry's package is logged along the way.
     */
    private boolean isKeyboardEnabled() {
        boolean isKeyboardEnabled = false;
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethods = imm.getEnabledInputMethodList();
        Log.i("Keyboard List", inputMethods.toString());
        for (int i = 0; i < inputMethods.size(); i++) {
            InputMethodInfo info = inputMethods.get(i);
            Log.i("InputMethodInfo", info.getPackageName());
            if (info.getPackageName().equals("com.dorvivio.android.font.nat.script")) {
                isKeyboardEnabled = true;
            }
        }
        Log.i("enabled", String.valueOf(isKeyboardEnabled));
        return isKeyboardEnabled;
    }

    /**
     * When a cached interstitial is ready, it raises the app-wide show count and shows the ad.
     * Otherwise it starts loading one and shows nothing this time. Any exception is printed and
     * dropped.
     */
    private void onPositiveAdClick(View v) {
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        MyApp myApp = (MyApp) getApplication();
        int count = myApp.getAdShowCount();
        try {
            InterstitialAd ad = interstitialManager.getAd();
            if (ad != null) {
                myApp.setAdShowCount(count + 1);
                ad.show(this);
            } else {
                interstitialManager.loadAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as onPositiveAdClick, so both buttons of the ready dialog lead to the same ad
     * step.
     */
    private void onNegativeAdClick(View v) {
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        MyApp myApp = (MyApp) getApplication();
        int count = myApp.getAdShowCount();
        try {
            InterstitialAd ad = interstitialManager.getAd();
            if (ad != null) {
                myApp.setAdShowCount(count + 1);
                ad.show(this);
            } else {
                interstitialManager.loadAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since it looks up adView, and onDestroy relies on adView
     * being set here. The listener is attached after loadAd, and each callback only defers to the
     * base class.
     */
    public void loadBannerAd() {
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }
        });
    }

    /**
     * Reads the secure setting that holds the default input method id. Returns true only if an
     * installed input method has that id and this app's package name. A null resolver or list, or
     * an empty setting, gives false.
     */
    public boolean isDefaultKeyboard() {
        final ContentResolver resolver = getContentResolver();
        PackageManager pm = getPackageManager();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enableInputMethodList = imm.getInputMethodList();
        if (resolver == null || enableInputMethodList == null) {
            return false;
        }
        final String defaultInputMethod = Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD);
        if (TextUtils.isEmpty(defaultInputMethod)) {
            return false;
        }
        // Check whether the current default input method belongs to this app
        for (InputMethodInfo inputMethod : enableInputMethodList) {
            if (defaultInputMethod.equals(inputMethod.getId())
                    && inputMethod.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_details);
        toolbar = findViewById(R.id.toolbar);
        setupText = findViewById(R.id.setupKeyboard);
        selectText = findViewById(R.id.selectKeyboard);
        enabledLayout = findViewById(R.id.ll_keyboard_enabled);
        activeLayout = findViewById(R.id.ll_keyboard_active);
        viewPager = findViewById(R.id.vp_keyboard_images);
        pagerIndicator = findViewById(R.id.view_pager_indicator);
        inputText = findViewById(R.id.et_text);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
        shareButton = findViewById(R.id.iv_share);
        // Both the setup text and the enabled row open the system input method settings, where the
        // user can turn the keyboard on.
        setupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });
        enabledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });
        pagerAdapter = new ImagePagerAdapter(this, keyImages);
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setupWithViewPager(viewPager);
        String reward_ad = getResources().getString(R.string.reward_ads_watch);
        RewardedAdDialog rewardedAdDialog = new RewardedAdDialog(this, reward_ad);
        // The select text and the active row both open the system keyboard picker; only this path
        // catches an exception from it.
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showInputMethodPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        activeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        });
        // Shares the current text of the input field as plain text through a chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sharetext = inputText.getText().toString();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
                startActivity(Intent.createChooser(sendIntent, getResources()
                        .getString(R.string.share)));

            }
        });
        // getSupportActionBar only returns the toolbar's bar after setSupportActionBar has been
        // called with it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        loadBannerAd();
        // Captured once here, so onWindowFocusChanged can tell a switch to default from a keyboard
        // that was already default when the screen opened.
        keyboardSetAsDefault = isDefaultKeyboard();
    }

    @Override
    protected void onDestroy() {
        // adView is set by loadBannerAd in onCreate, so destroying it here depends on that call
        // having run.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the review request repeats while the keyboard is default and
        // "isRated" in MyPref stays false.
        if (isDefaultKeyboard()) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);
            boolean isRated = pref.getBoolean("isRated", false);
            if (!isRated) {
                RatingHelper.requestReview(this);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after the settings screen or the picker closes, so the step views are
        // refreshed here and not only in onCreate.
        if (hasFocus) {
            if (isKeyboardEnabled()) {
                setupText.clearAnimation();
                setupText.setVisibility(View.GONE);
                enabledLayout.setVisibility(View.VISIBLE);
                // When the keyboard is enabled and default, the active row is shown and the select
                // step is hidden.
                if (isDefaultKeyboard()) {
                    selectText.clearAnimation();
                    activeLayout.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                    // The ready dialog appears only on the switch to default; re-reading the state
                    // sets the flag, so later focus changes skip the dialog.
                    if (!keyboardSetAsDefault) {
                        readyDialog = new ScalingStatusDialog(this, getString(R.string.keyboard_ready));
                        readyDialog.setOkListener(this::onPositiveAdClick);
                        readyDialog.setCancelListener(this::onNegativeAdClick);
                        readyDialog.show();
                        keyboardSetAsDefault = isDefaultKeyboard();
                    }
                } else {
                    // When the keyboard is enabled but not default, the select step blinks and the
                    // active row stays hidden.
                    selectText.setVisibility(View.VISIBLE);
                    activeLayout.setVisibility(View.GONE);
                    selectText.startAnimation(blinkAnimation);
                }
            } else {
                // When the keyboard is not enabled, the setup step blinks, select stays visible
                // without blinking, and both done rows are hidden.
                setupText.setVisibility(View.VISIBLE);
                enabledLayout.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
                activeLayout.setVisibility(View.GONE);
                setupText.startAnimation(blinkAnimation);
                selectText.clearAnimation();
            }
        }
    }
}
