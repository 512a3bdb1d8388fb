// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads

/** Receives the events of a full-screen ad. Every callback does nothing unless overridden. */
open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {
    }

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    open fun onAdShowedFullScreenContent() {
    }
}
