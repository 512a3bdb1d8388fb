/*
 * Builds and shows the app's modal dialogs from one shared object: a full-screen web page for the
 * privacy policy, a feedback form, a rate-the-app prompt, a timed exit screen and a first-run
 * terms screen. The rating prompt stores an ad-manager interstitial in the object's field. The
 * feedback observer and the rating prompt's dismiss handler both read that field to decide how the
 * app closes: first an IronSource interstitial if one is ready, then the stored ad, then finishing
 * every activity in the task. The terms screen and the rating prompt record their outcome through
 * sp under fixed keys.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.annotation.SuppressLint
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.material.textfield.TextInputEditText
import com.ironsource.mediationsdk.IronSource

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.FeedbackViewModel

/**
 * The object has a single mutable field, so the ad stored by the most recent likeApp call is the
 * one that any later close path uses, whichever dialog triggers it.
 */
object customDialog : Application() {
    /**
     * Only likeApp assigns this. While it is null, the close paths go straight to finishAffinity
     * whenever IronSource has no interstitial ready.
     */
    var interstitialAd_AdManager: AdManagerInterstitialAd? = null

    /**
     * Shows a translucent full-screen dialog with a WebView and loads the privacy page into it.
     * Callers check connectivity before calling; this method does not.
     */
    fun privacyPolicy(context: Context) {

        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_privacy_policy)
        dialog.show()

        val webview = dialog.findViewById<WebView>(R.id.webview)
        val webSettings = webview.settings
        webSettings.builtInZoomControls = true
        // Clearing the cache and history before loading makes each opening fetch the page again
        // rather than show a stored copy.
        webview.clearCache(true)
        webview.clearHistory()
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.webChromeClient = WebChromeClient()
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the links to an external browser.
        webview.webViewClient = WebViewClient()
        webview.loadUrl("https://www.policy-host.example/privacy.php")

        // Swallow long presses so no text selection or context menu appears
        webview.setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    /**
     * Shows the feedback form and sends its text through FeedbackViewModel. When exitBoolean is
     * true, a successful send also closes the app; likeApp passes true.
     */
    @SuppressLint("SetTextI18n")
    fun feedBack(application: Application, context: MainActivity, exitBoolean: Boolean) {

        // The ViewModel is scoped to the activity, so repeated calls get the same instance and
        // observe the same LiveData.
        val feedbackViewModel = ViewModelProvider(
            context,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[FeedbackViewModel::class.java]

        val dialog = Dialog(
            context,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        dialog.setContentView(R.layout.dialog_feedback)
        dialog.show()

        // This observer is registered before anything is sent. It acts only when the first list
        // element's status equals "success". It then removes this activity's observers from that
        // LiveData, so later emissions neither repeat the toast nor trigger the exit path again.
        feedbackViewModel.feedbackOutput().observe(context, { it ->
            println("====it:$it")
            if (it != null && it.size > 0 && it[0].status!!.equals("success")) {
                Utility.toast_center(context, "தங்களின் கருத்துக்கள் ஏற்கப்பட்டது, நன்றி")
                feedbackViewModel.feedbackOutput().removeObservers(context)
                // The close order here matches likeApp's dismiss handler. The two ad branches only
                // show the ad and do not finish the activity in this code.
                if(exitBoolean) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins")
                    } else if (interstitialAd_AdManager != null){
                        interstitialAd_AdManager!!.show(context)
                    } else {
                        context.finishAffinity()
                    }
                }
            }
        })

        val ppText = dialog.findViewById<TextView>(R.id.pp_text)

        ppText.setOnClickListener {
            if (Utility.isNetworkAvailable(context)) {
                privacyPolicy(context)
            } else {
                Utility.toast_center(context, context.resources.getString(R.string.netCheck))
            }
        }

        val send_btn = dialog.findViewById<Button>(R.id.send_btn)
        send_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both fields are read at click time and trimmed. For example, "  hi there "
                // becomes "hi there", and URL encoding then turns it into "hi+there". The email is
                // sent without encoding.
                val message_edt = dialog.findViewById<TextInputEditText>(R.id.message_edt)
                var feedback: String = message_edt.text.toString().trim()
                val email_edt = dialog.findViewById<TextInputEditText>(R.id.email_edt)
                var mail: String = email_edt.text.toString().trim()
                val versionCode = Utility.getversionCode(context)
                var model = Utility.getDeviceName()
                try {
                    feedback =
                        URLEncoder.encode(feedback, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // Encoding runs before this check. A blank entry trims and encodes to "", so it
                // still falls through to the reminder toast in the else branch.
                if (feedback != "") {
                    if (Utility.isNetworkAvailable(context)) {
                        if (feedback == "") {
                            Utility.toast_center(
                                context,
                                "கருத்துக்களை பதிவிடவும், நன்றி"
                            )
                        } else {
                            // The keyboard is hidden and the dialog is dismissed right after the
                            // request is handed to the ViewModel. The server reply arrives later
                            // through the observer, after the form has closed.
                            Utility.hideSoftKeyBoard(context, message_edt)
                            feedbackViewModel.feedbackInput(
                                "Numerology",
                                feedback,
                                mail,
                                versionCode,
                                model
                            )
                            dialog.dismiss()
                        }
                    } else {
                        Utility.toast_center(context, context.resources.getString(R.string.netCheck))
                    }
                } else {
                    Utility.toast_center(context, "கருத்துக்களை பதிவிடவும், நன்றி")
                }
            }

        })
    }

    /**
     * Shows the rating prompt and stores the passed ad in the shared field for every close path.
     * The local variable like records the choice (0 for none, 1 for yes, 2 for no), and the
     * dismiss listener reads it.
     */
    fun likeApp(
        application: Application,
        context: MainActivity,
        interstitialAd_adManager: AdManagerInterstitialAd?
    ) {
        interstitialAd_AdManager = interstitialAd_adManager
        var like = 0
        val dialog = Dialog(
            context,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        dialog.setContentView(R.layout.dialog_ratting)
        dialog.show()

        val yes_btn = dialog.findViewById<Button>(R.id.yes_btn)
        yes_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                like = 1
                try {
                    val appPackageName = context.packageName
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )

                } catch (e: Exception) {
                    println("=====e:${e.message}")
                }
                dialog.dismiss()


            }
        })

        val no_btn = dialog.findViewById<Button>(R.id.no_btn)
        no_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No opens the feedback form with exitBoolean true and then dismisses this prompt.
                // Because like is already 2, the dismiss handler only stores the flag and leaves
                // closing the app to the feedback observer.
                like = 2
                feedBack(application, context, true)
                dialog.dismiss()
            }
        })

        // This runs on every dismissal, including a back press or a touch outside, because the
        // dialog stays cancelable. With like still 0, the dismissal counts as skipping and follows
        // the ad-or-finish order. Either button choice stores likeApp = 1 instead.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                if (like == 0) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins")
                    } else if (interstitialAd_AdManager != null){
                        interstitialAd_AdManager!!.show(context)
                    } else {
                        context.finishAffinity()
                    }
                } else {
                    sp.putInt(context,"likeApp",1)
                }
            }

        })
    }

    /**
     * Shows a full-screen screen that cannot be cancelled, then finishes every activity in the
     * task after 1500 ms. Looper.myLooper()!! requires the calling thread to have a looper, which
     * the main thread does.
     */
    fun exitApp(context: MainActivity) {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_exit)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        Handler(Looper.myLooper()!!).postDelayed(
            { context.finishAffinity() }, 1500L
        )
    }

    /**
     * First-run terms screen. It ignores back presses and outside touches, so only Agree closes
     * it, storing firstTermsCondition as "OK".
     */
    @SuppressLint("SetTextI18n")
    fun firstTermsCondition(context: MainActivity) {
        val dialog = Dialog(
            context,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        dialog.setContentView(R.layout.dialog_terms_conditions)
        val title = dialog.findViewById<TextView>(R.id.message1)
        val privacyPolicy = dialog.findViewById<Button>(R.id.privacy)
        val agree = dialog.findViewById<Button>(R.id.agree)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        title.text =
            "Thanks for downloading or updating Numerology\n\nBy clicking privacy tab you can read our privacy policy and agree to the terms of privacy policy to continue using Numerology."

        privacyPolicy.text = "*Privacy Policy"
        agree.text = "Agree & Continue"

        // The privacy button opens the web dialog on top and leaves the terms dialog open
        // underneath it.
        privacyPolicy.setOnClickListener {
            if (Utility.isNetworkAvailable(context)) {
                privacyPolicy(context)
            } else {
                Utility.toast_center(context, context.resources.getString(R.string.netCheck))
            }
        }
        agree.setOnClickListener {
            sp.putString(context, "firstTermsCondition", "OK")
            dialog.dismiss()
        }
    }

}
