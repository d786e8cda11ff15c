/* Stand-in for the Google Mobile Ads SDK (not available here):
 * a banner size; the adaptive size is a plain token. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
