/*
 * Hosts a navigation drawer over a content frame that starts with HomeFragment, keeps one
 * preloaded native ad for an exit dialog, and fills a list of other apps from a remote JSON list.
 * onCreate runs setupViews, which wires the toolbar, drawer entries, item colors, first fragment
 * and MainAppsTask, and then loadNativeAd. Drawer taps go through onClick. Back closes an open
 * drawer first; otherwise it finishes when no native ad has loaded, or shows NativeAdDialog and
 * finishes only if back is pressed again within two seconds.
 */
package com.dorvivio.android.font.nat.script;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.dorvivio.android.font.nat.script.b.AppInfo;
import com.dorvivio.android.font.nat.script.b.OtherAppsAdapter;
import com.dorvivio.android.font.nat.script.b.OtherAppsList;
import com.dorvivio.android.font.nat.script.fragments.FontsFragment;
import com.dorvivio.android.font.nat.script.fragments.HomeFragment;
import com.dorvivio.android.font.nat.script.fragments.NativeAdDialog;
import com.dorvivio.android.font.nat.script.fragments.OtherAppsFragment;
import com.dorvivio.android.font.nat.script.utils.AppListFetcher;
import com.dorvivio.android.font.nat.script.utils.RatingHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NativeAd nativeAd;
    private LinearLayout menuFontsLayout, menuSetFontLayout, menuRateLayout, menuOtherAppsLayout;
    private JSONArray apps;
    private OtherAppsList appList;
    /**
     * Starting at 0 makes the first back press always count as outside the two-second window.
     */
    private long lastBackPressTime = 0L;


    /**
     * FLAG_ACTIVITY_NEW_TASK starts the system display settings in a task of its own.
     */
    private Intent createDisplaySettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            long currentTime = System.currentTimeMillis();
            // With an ad loaded, presses at 0 ms and 1500 ms show the dialog and then finish;
            // presses at 0 ms and 2500 ms show the dialog twice.
            if (currentTime - lastBackPressTime > 2000) {

                if (nativeAd == null) {
                    finish();
                } else {
                    // Inflated with no parent, so the root's layout params are dropped; the view
                    // and the ad go to NativeAdDialog together.
                    NativeAdView adView =
                            (NativeAdView)
                                    getLayoutInflater().inflate(R.layout.ad_unified_2, null);

                    NativeAdDialog ndialog = new NativeAdDialog(
                            MainActivity.this,nativeAd,adView);
                    ndialog.show(getSupportFragmentManager(), ndialog.getTag());

                }
                lastBackPressTime = currentTime;
            } else {
                // exit the app
                finish();
            }
        }
    }
    @Override
    public void onClick(View view) {

        // Every case closes the drawer; only the fonts entry replaces the content fragment, while
        // the others start another screen or a review request.
        switch (view.getId()) {
            case R.id.ll_menu_fonts: {
                showFragment(new FontsFragment());
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.ll_menu_set_font: {
                startActivity(createDisplaySettingsIntent());
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.ll_menu_rate_me: {

                RatingHelper.requestReview(MainActivity.this);
                drawerLayout.closeDrawers();

                break;
            }
            case R.id.ll_menu_other_app: {

                drawerLayout.closeDrawers();

                Intent i = new Intent(MainActivity.this, OtherAppsFragment.class);
                startActivity(i);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);
        setupViews();

        // The ad load starts after setupViews, and until it completes nativeAd is null, so back
        // finishes without the dialog.
        loadNativeAd();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button opens the drawer rather than going up, matching the menu icon set in
            // setupViews.
            case  android.R.id.home: {
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the last loaded native ad, the only one kept.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuFontsLayout = findViewById(R.id.ll_menu_fonts);
        menuSetFontLayout = findViewById(R.id.ll_menu_set_font);
        menuRateLayout = findViewById(R.id.ll_menu_rate_me);
        menuOtherAppsLayout = findViewById(R.id.ll_menu_other_app);

        menuFontsLayout.setOnClickListener(this);
        menuSetFontLayout.setOnClickListener(this);
        menuRateLayout.setOnClickListener(this);
        menuOtherAppsLayout.setOnClickListener(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            // Colors pair with states by index and the first matching state wins: checked or
            // pressed items use the primary color, all others black. The empty state matches
            // everything, so it has to stay last.
            int primaryColor = getResources().getColor(R.color.primary);
            int[] colors = new int[]{
                    primaryColor,
                    primaryColor,
                    Color.BLACK
            };
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };
            ColorStateList csl = new ColorStateList(states, colors);
            navigationView.setItemTextColor(csl);
        }
        // replace runs on every onCreate, recreation included, so a fresh HomeFragment replaces
        // any restored one; its tag differs from the one showFragment uses.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_activity_content_frame,
                new HomeFragment(), "fragment_main");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
        // Started from setupViews, so the other-apps list is fetched again each time the activity
        // is created.
        new MainAppsTask().execute();
    }

    private void loadNativeAd(){

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.abdmob_native_id));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Only the newest ad is kept: the one it replaces is destroyed first so it
                        // is released.
                        if (MainActivity.this.nativeAd != null) {
                            MainActivity.this.nativeAd.destroy();
                        }
                        MainActivity.this.nativeAd = nativeAd;
                    }
                });

        // Video ads start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder.withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failed load leaves nativeAd as it was, null if nothing has
                                // loaded yet.
                                super.onAdFailedToLoad(loadAdError);
                            }
                        })
                        .build();

        adLoader.loadAd(new AdManagerAdRequest.Builder().build());

    }

    /**
     * Uses the same container as the first fragment; each call replaces what is showing and adds
     * nothing to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_activity_content_frame, fragment, "fragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * doInBackground builds appList from the fetched JSON off the UI thread, and onPostExecute
     * binds it to the rv_apps list on the UI thread.
     */
    private class MainAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // appList is created before the fetch, so onPostExecute always sees a list, empty when
            // apps is null.
            appList = new OtherAppsList();

            try {
                apps = AppListFetcher.fetch(getResources().getString(R.string.ad_apps_list));

                if (apps != null) {
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject obj = apps.getJSONObject(i);
                        AppInfo app = new AppInfo();
                        // optString turns missing keys into empty strings, so an incomplete entry
                        // still becomes an item.
                        app.setName(obj.optString("app_name"));
                        app.setThumbUrl(obj.optString("app_thumb_url"));
                        app.setPlayUrl(obj.optString("app_play_url"));
                        appList.addItem(app);
                    }
                }

            } catch (JSONException e) {
                // A JSONException ends the loop; items added before it stay in the list.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (appList != null) {
                    // With no items, no adapter or click listener is set.
                    if (appList.count() > 0) {
                        ListView listView = findViewById(R.id.rv_apps);
                        listView.setAdapter(new OtherAppsAdapter(MainActivity.this, appList));

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position is used directly as an index into appList; the view
                                // intent opens the entry's store link in whatever app handles it.
                                Uri uri = Uri.parse(appList.getItem(position).getPlayUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
