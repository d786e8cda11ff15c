/*
 * Shows a chosen font applied to four random sample sentences, with an adaptive banner ad below.
 * onCreateView reads the font name and file from the hosting activity's intent extras and uses the
 * name as the action bar title. It loads the typeface from the assets fonts folder. It creates the
 * banner in code and sizes it to the screen width. loadBannerAd reveals the banner row once an ad
 * arrives, and onDestroyView destroys the banner.
 */
package com.dorvivio.android.font.nat.script.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dorvivio.android.font.nat.script.R;

import java.util.Random;

public class PreviewFragment extends Fragment {


    TextView previewText0;
    TextView previewText1;
    TextView previewText2;
    TextView previewText3;

    private LinearLayout bannerLayout;
    private FrameLayout adContainer;

    private AdView bannerAd;

    public PreviewFragment() {
    }

    /**
     * The width in dp is the pixel width divided by density: 1080 px at density 2.625 gives 411.
     * That width sets the anchored adaptive banner size for the current orientation.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the adaptive ad size on the ad view.
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                // The banner row becomes visible only once an ad has loaded; failures leave it as
                // the layout defines it.
                bannerLayout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Picks a sentence uniformly from the string array and appends two spaces. An empty array
     * would make nextInt(0) throw. Each call is independent, so the four previews may repeat.
     */
    public String randomSentence() {
        Random rand = new Random();
        String sentences[] = getResources().getStringArray(R.array.sentences);
        return sentences[rand.nextInt(sentences.length)]+"  ";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview, container, false);

        previewText0 = rootView.findViewById(R.id.textView01);
        previewText1 = rootView.findViewById(R.id.textView1);
        previewText2 = rootView.findViewById(R.id.textView2);
        previewText3 = rootView.findViewById(R.id.textView3);

        bannerLayout = rootView.findViewById(R.id.ll_banner_ad);
        adContainer = rootView.findViewById(R.id.ad_view_container);

        // The extras come from the intent that FontsFragment's item click builds. fontName titles
        // the action bar and ttf names a file under the assets fonts folder.
        Bundle bundle = getActivity().getIntent().getExtras();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        String fontName = bundle.getString("fontName");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fontName);
        String ttf = bundle.getString("ttf");

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/"+ttf);

        previewText0.setText(randomSentence());
        previewText1.setText(randomSentence());
        previewText2.setText(randomSentence());
        previewText3.setText(randomSentence());

        previewText0.setTypeface(typeface);
        previewText1.setTypeface(typeface);
        previewText2.setTypeface(typeface);
        previewText3.setTypeface(typeface);

        // The banner is built in code: its unit id is set and it is attached before loadBannerAd
        // sets the size and requests an ad, because an AdView needs both before loading.
        bannerAd = new AdView(getActivity());
        bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        adContainer.addView(bannerAd);
        loadBannerAd();

        rootView.setFocusableInTouchMode(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Destroys the banner together with the view so it stops its work and releases its
        // resources.
        bannerAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartRefresh();
    }

    private void onStartRefresh() {
    }
}
