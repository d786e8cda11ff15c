/* Stand-in for the Google Mobile Ads SDK (not available here):
 * an Ad Manager ad request with nothing in it. */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
