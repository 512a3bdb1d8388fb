/*
 * Listens to a Facebook banner ad; on error it logs the code and message and clears
 * MainActivity.facebookBannerAd.adview, while clicks and impressions are ignored.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class FacebookBannerAdListener : AdListener {
    override fun onError(ad: Ad, adError: AdError) {
        println("" + adError.errorCode + "===load faild" + adError.errorMessage)
        MainActivity.facebookBannerAd.adview = null
    }

    override fun onAdLoaded(ad: Ad) {
        println("=======Ad fb loaded")
    }

    override fun onAdClicked(ad: Ad) {}

    override fun onLoggingImpression(ad: Ad) {}
}
