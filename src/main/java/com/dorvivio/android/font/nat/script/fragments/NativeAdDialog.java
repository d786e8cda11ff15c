package com.dorvivio.android.font.nat.script.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorvivio.android.font.nat.script.R;

/**
 * Shows a loaded native ad in the given NativeAdView (inflated from ad_unified_2). The host
 * activity comes from the fragment manager, so the activity argument is not kept.
 */
public class NativeAdDialog extends DialogFragment {

    private NativeAd nativeAd;
    private NativeAdView adView;

    /**
     * Needed when the system recreates the fragment. The ad is not restored, so the dialog is
     * then empty.
     */
    public NativeAdDialog() {
    }

    public NativeAdDialog(Activity activity, NativeAd nativeAd, NativeAdView adView) {
        this.nativeAd = nativeAd;
        this.adView = adView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adView == null || nativeAd == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // A view can have only one parent, e.g. when the dialog's view is created again.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        return adView;
    }
}
