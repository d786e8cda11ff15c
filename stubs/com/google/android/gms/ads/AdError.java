/* Stand-in for the Google Mobile Ads SDK (not available here):
 * an error passed to onAdFailedToShowFullScreenContent; it carries nothing. */
package com.google.android.gms.ads;

public class AdError {
}
