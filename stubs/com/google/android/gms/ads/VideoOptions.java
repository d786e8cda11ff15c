/* Stand-in for the Google Mobile Ads SDK (not available here):
 * video options for native ads; accepted and ignored. */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
