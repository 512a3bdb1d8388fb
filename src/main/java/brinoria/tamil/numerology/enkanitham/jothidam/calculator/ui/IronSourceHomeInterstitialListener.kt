/*
 * Handles IronSource interstitial events for MainActivity, logging ready, load-failure and
 * show-failure events. Only load failure and close act on the activity, and both are posted
 * through runOnUiThread as small Runnables, since SDK callbacks may arrive off the main thread.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

class IronSourceHomeInterstitialListener(var activity: MainActivity) : InterstitialListener {
    override fun onInterstitialAdClicked() {

    }

    override fun onInterstitialAdReady() {
        println("======check inter-IronSource : onInterstitialAdReady")
    }

    override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError) {
        println("======check inter-IronSource : onInterstitialAdLoadFailed -$ironSourceError")
        activity.runOnUiThread(IronSourceAdLoadFailedRunnable(this))
    }

    override fun onInterstitialAdOpened() {

    }

    override fun onInterstitialAdClosed() {
        activity.runOnUiThread(IronSourceAdClosedRunnable(this))
    }

    override fun onInterstitialAdShowSucceeded() {

    }

    /**
     * A show failure is only logged; neither exit nor another request follows it.
     */
    override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError) {
        println("======check inter-IronSource : onInterstitialAdShowFailed -$ironSourceError")
    }
}
