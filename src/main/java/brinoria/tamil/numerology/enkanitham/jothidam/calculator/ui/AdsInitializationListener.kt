/*
 * Singleton callback for Google Mobile Ads initialization; its completion handler ignores the
 * status and does nothing.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdsInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initilization_status: InitializationStatus) {
    }
}
