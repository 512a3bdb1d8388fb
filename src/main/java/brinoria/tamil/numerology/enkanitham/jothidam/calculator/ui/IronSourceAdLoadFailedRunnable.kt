/*
 * Posted to the UI thread after an IronSource load failure; calls the activity's
 * addManager_InterstitialAd.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

class IronSourceAdLoadFailedRunnable(var listener: IronSourceHomeInterstitialListener) : Runnable {

    override fun run() {
        listener.activity.addManager_InterstitialAd()
    }
}
