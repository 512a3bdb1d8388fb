// Stand-in for the IronSource mediation SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError

/** Receives the interstitial events of IronSource. */
interface InterstitialListener {
    fun onInterstitialAdReady()

    fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError)

    fun onInterstitialAdOpened()

    fun onInterstitialAdClosed()

    fun onInterstitialAdShowSucceeded()

    fun onInterstitialAdShowFailed(ironSourceError: IronSourceError)

    fun onInterstitialAdClicked()
}
