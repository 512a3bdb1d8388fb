/*
 * Receives the result of an Ad Manager interstitial load and records it on MainActivity's
 * interstitialAd_AdManager, which holds the loaded ad on success and is set to null on failure.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class AdManagerLoadCallback(var activity: MainActivity) : AdManagerInterstitialAdLoadCallback() {


    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Handle the error
        println("======check inter-addManager : onAdFailedToLoad -" + adError.message)
        activity.interstitialAd_AdManager = null
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {

        println("======check inter-addManager : onAdLoaded")

        activity.interstitialAd_AdManager = interstitialAd
        // Attaches a full-screen callback built from this loader, so dismiss and show events reach
        // the same activity.
        activity.interstitialAd_AdManager!!.fullScreenContentCallback = AdManagerFullScreenCallback(this)
    }
}
