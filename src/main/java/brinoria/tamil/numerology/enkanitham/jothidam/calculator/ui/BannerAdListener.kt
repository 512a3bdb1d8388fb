/*
 * Logs banner ad load success and failure to standard output, changing no state; success is also
 * passed on to the base AdListener.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : AdListener() {
    override fun onAdLoaded() {
        println("------------ad ok")
        super.onAdLoaded()
    }

    override fun onAdFailedToLoad(errorcode: LoadAdError) {
        println("------------ad faild : $errorcode")
    }
}
