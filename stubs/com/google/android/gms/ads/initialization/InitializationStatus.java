/* Stand-in for the Google Mobile Ads SDK (not available here):
 * the status handed to OnInitializationCompleteListener; it carries nothing. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
