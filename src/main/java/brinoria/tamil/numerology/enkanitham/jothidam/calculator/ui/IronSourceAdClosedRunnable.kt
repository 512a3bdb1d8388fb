/*
 * Posted to the UI thread when an IronSource interstitial closes; calls customDialog.exitApp with
 * the listener's activity.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.customDialog

class IronSourceAdClosedRunnable(var listener: IronSourceHomeInterstitialListener) : Runnable {

    override fun run() {
        customDialog.exitApp(listener.activity)
    }
}
