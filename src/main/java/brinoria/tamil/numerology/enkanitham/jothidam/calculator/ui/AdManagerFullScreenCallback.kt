package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.customDialog

/**
 * Keeps the load callback only to reach its activity.
 */
class AdManagerFullScreenCallback(private var loadCallback: AdManagerLoadCallback) : FullScreenContentCallback() {
    /**
     * Exit waits until the user dismisses the ad.
     */
    override fun onAdDismissedFullScreenContent() {
        println("======check inter-addManager Ad was dismissed : ")
        customDialog.exitApp(loadCallback.activity)
    }

    /**
     * A show failure is only logged and never reaches exitApp.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        println("======check inter-addManager Ad failed to show. adError : " + adError.message)
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        println("======check inter-addManager : Ad showed fullscreen content")

        // Make sure to set your reference to null so you don't
        // show it a second time.
        loadCallback.activity.interstitialAd_AdManager = null
    }
}
