// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads

/** Receives the results of a banner load. Every callback does nothing unless overridden. */
abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(errorcode: LoadAdError) {
    }
}
