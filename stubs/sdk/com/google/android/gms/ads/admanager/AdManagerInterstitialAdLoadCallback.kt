// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.LoadAdError

/** Receives the result of AdManagerInterstitialAd.load. */
abstract class AdManagerInterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
    }

    open fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
