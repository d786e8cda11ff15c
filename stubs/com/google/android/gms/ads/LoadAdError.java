/* Stand-in for the Google Mobile Ads SDK (not available here):
 * an error passed to onAdFailedToLoad; it carries nothing (stand-in loads never fail). */
package com.google.android.gms.ads;

public class LoadAdError {
}
