/*
 * Shows one stored notification: the entity comes from the launching intent, is marked read in
 * memory, and a LiveData observer on the view model writes the read flag to the stored row. The
 * message is shown in a WebView, either loaded as a remote URL or wrapped in HTML with a bundled
 * font. The share button turns the HTML message into plain text, keeping <tt> sections out of the
 * Tamil conversion and percent-escaping a few characters. An interstitial ad is loaded on every
 * third open, counted in shared prefs, and offered through a confirmation dialog on back. Its
 * dismissal closes the screen or routes to MainActivity depending on the "via" extra.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

import kotlinx.android.synthetic.main.activity_notification_view.*

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.CodetoTamilUtil
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ShareApp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.NotificationListViewModel

import org.jetbrains.anko.startActivity

class NotificationViewActivity : AppCompatActivity() {

    var notificationListViewModel: NotificationListViewModel? = null
    var notificationEntity: NotificationEntity? = null
    /**
     * "notiList" means the screen was opened from the notification list, so leaving it just
     * finishes; any other value makes back navigation start MainActivity instead.
     */
    var via: String = ""
    var titleStr: String = ""
    var messageStr: String = ""
    /**
     * Stays null unless ads_load hit the third open, which is why every use checks for null first.
     */
    var interstitialAd_noti: InterstitialAd? = null
    var ads_layout: LinearLayout? = null
    var ads_layview: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_view)

        notificationListViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                NotificationListViewModel::class.java
            )
        // Runs on every onCreate, so the open counter advances once per creation of this activity.
        ads_load()
        // The "via" extra is required here, and the !! throws if the intent lacks it.
        via = intent.getStringExtra("via")!!
        notificationEntity = intent.getParcelableExtra("contentData")
        // Only the intent's copy is marked read at this point; the stored row is updated inside
        // the observer below.
        notificationEntity!!.isRead = 1
        println("====notificationEntity VIEW notiID:" + notificationEntity!!.notiID)
        // The observer swaps in the stored row and writes it back only when isRead is 0, so a
        // repeat emission of the same row after the update does not write again. An empty result
        // leaves the intent copy in place.
        notificationListViewModel!!.getNotification(notificationEntity!!.notiID!!)
            .observe(this, Observer {
                println("====notificationEntity VIEW it.size:" + it.size)
                if (it.size > 0) {
                    notificationEntity = it[0]
                    if (notificationEntity!!.isRead == 0) {
                        notificationEntity!!.isRead = 1
                        notificationListViewModel!!.update(notificationEntity!!)
                    }
                    println("====notificationEntity VIEW id:" + notificationEntity!!.id)
                }
            })

        // Title and message come from the intent's entity, read synchronously before the observer
        // can deliver, so the displayed text is the intent copy.
        titleStr = notificationEntity!!.bm!!
        messageStr = notificationEntity!!.message!!

        title_txt.setText(titleStr)

        msg_webview!!.settings.domStorageEnabled = true
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        msg_webview!!.setOnLongClickListener { true }

        msg_webview!!.getSettings().setJavaScriptEnabled(true)
        // Wraps the message in a page at 20px that declares the 'bamini' face from baamini.ttf in
        // the app assets.
        var text =
            "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><br>" + messageStr + "</body></html>"

        // A prefix check only: both "http..." and "https..." messages load as pages, while a
        // message of exactly "http" or shorter goes through the HTML wrapper.
        if (messageStr.length > 4 && messageStr.substring(0, 4) == "http") {
            msg_webview!!.loadUrl(messageStr)
        } else {
            msg_webview!!.loadDataWithBaseURL("", text, "text/html", "utf-8", null)
        }

        msg_webview!!.setWebViewClient(object : WebViewClient() {
            // Every link the page tries to open is handed to an external browsable activity, and
            // returning true stops the WebView from navigating itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // A progress dialog appears at each page start and is dismissed in onPageFinished;
                // exceptions from either step are swallowed.
                try {
                    Utility.mProgress(this@NotificationViewActivity, "Loading Please wait...", true)
                        .show()
                } catch (e: Exception) {
                }
                super.onPageStarted(view, url, favicon)
            }

            // Load errors get no handling of their own.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {

            }

            override fun onPageFinished(view: WebView, url: String) {
                try {
                    Utility.mProgress.dismiss()
                } catch (e: Exception) {
                }
                super.onPageFinished(view, url)
            }
        })

        fab_share.setOnClickListener {

            var str = messageStr
            // When no <tt> sections are found, the else branch converts the whole message in one
            // pass.
            val split = Utility.substringsBetween(str, "<tt>", "</tt>")
            if (split != null) {
                // keep the <tt> sections out of the Bamini conversion
                Log.e("strrr", split.size.toString() + "")

                for (i in split.indices) {
                    // Every occurrence of the section text anywhere in the string becomes a
                    // numbered marker, not only the occurrence inside the tags. For example, with
                    // two sections the first becomes "((?))0((?))" and the second "((?))1((?))".
                    str = str.replace(split[i]!!, "((?))${i}((?))")
                    Log.e("strrrr1", str)
                }
                // Tags are stripped with Html.fromHtml before the BAMINI conversion;
                // FROM_HTML_MODE_LEGACY is used from API 24 (N) on, and the one-argument form
                // below that.
                str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CodetoTamilUtil.convertToTamil(
                        CodetoTamilUtil.BAMINI,
                        Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString()
                    ).toString()
                } else {
                    CodetoTamilUtil.convertToTamil(CodetoTamilUtil.BAMINI, Html.fromHtml(str).toString())
                        .toString()
                }
                // Each marker is swapped back for its section's tag-stripped text, so those parts
                // skip the conversion. This only works if the markers come out of convertToTamil
                // unchanged.
                for (i in split.indices) {
                    str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        str.replace("((?))${i}((?))", Html.fromHtml(split[i],Html.FROM_HTML_MODE_LEGACY).toString())
                    } else {
                        str.replace("((?))${i}((?))", Html.fromHtml(split[i]).toString())
                    }
                    Log.e("strrrr2", str)

                }
                // Entity strings still left after conversion are mapped by index: "&#36;" becomes
                // "$", and both "&#8242;" and "&#39;" become the prime character.
                val split2 = arrayOf("&#36;", "&#8242;", "&#39;")
                val split3 = arrayOf("$", "′", "′")
                for (i in split2.indices) {
                    str = str.replace(split2[i], split3[i])
                }

                // "%" has to be escaped before the other characters, or the "%" in the "%26",
                // "%2B" and "%23" added next would be escaped again. For example, "50% & more"
                // becomes "50%25 %26 more".
                str = str.replace("%", "%25")

                str = str.replace("&".toRegex(), "%26")
                // "+" is a regex metacharacter, so it is escaped in the pattern.
                str = str.replace("\\+".toRegex(), "%2B")
                str = str.replace("#".toRegex(), "%23")

                ShareApp.shareDialog(this@NotificationViewActivity, titleStr, str)
            } else {
                // Same pipeline without the <tt> markers; keep both branches in step when editing
                // either one.
                str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CodetoTamilUtil.convertToTamil(
                        CodetoTamilUtil.BAMINI,
                        Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString()
                    ).toString()
                } else {
                    CodetoTamilUtil.convertToTamil(CodetoTamilUtil.BAMINI, Html.fromHtml(str).toString())
                        .toString()
                }

                val split2 = arrayOf("&#36;", "&#8242;", "&#39;")
                val split3 = arrayOf("$", "′", "′")
                for (i in split2.indices) {
                    str = str.replace(split2[i], split3[i])
                }


                str = str.replace("%", "%25")

                str = str.replace("&".toRegex(), "%26")
                str = str.replace("\\+".toRegex(), "%2B")
                str = str.replace("#".toRegex(), "%23")

                ShareApp.shareDialog(this@NotificationViewActivity, titleStr, str)
            }

        }

        // Close reuses the back-press logic, so it also offers the loaded interstitial.
        btn_close.setOnClickListener {
            onBackPressed()
        }
    }

    private fun ads_load() {
        // Counter that decides which open loads the ad, shared with onInterstitialDismissed.
        var count =
            sp.getInt(this@NotificationViewActivity, "interstitial_exit_count")
        println("ad show position : " + count)
        // Starting from 0, opens one and two raise the count to 1 and 2, and the third open sees
        // 2, resets it to 0 and loads the ad.
        if (count == 2) {
            sp.putInt(this@NotificationViewActivity, "interstitial_exit_count", 0)
            interstitialAd_noti =
                InterstitialAd(
                    this@NotificationViewActivity,
                    Utility.notiExit_Ins
                )
            val loadAdConfig = interstitialAd_noti!!
                .buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {

                    override fun onError(ad: Ad, adError: AdError) {
                        println("======Ad failed " + adError.errorMessage)
                    }

                    override fun onAdLoaded(ad: Ad) {
                        println("ad show position : Ad loaded")

                    }

                    override fun onAdClicked(ad: Ad) {
                    }

                    override fun onLoggingImpression(ad: Ad) {
                    }

                    override fun onInterstitialDisplayed(ad: Ad) {

                        println("ad show position : displayed")
                    }

                    // Resets the counter once more, then leaves the same way onBackPressed would
                    // have without an ad.
                    override fun onInterstitialDismissed(ad: Ad) {
                        sp.putInt(
                            this@NotificationViewActivity,
                            "interstitial_exit_count",
                            0
                        )
                        if (via == "notiList") {
                            finish()
                        } else
                            startActivity<MainActivity>()

                    }

                }).build()
            // Loading is asynchronous; isAdLoaded stays false until onAdLoaded fires, and until
            // then back navigation skips the dialog.
            interstitialAd_noti!!.loadAd(loadAdConfig)
        } else {
            sp.putInt(this@NotificationViewActivity, "interstitial_exit_count", count + 1)
        }
    }

    /**
     * super is never called here, so the system default is bypassed. On the non-list path
     * MainActivity is started without finishing this activity.
     */
    override fun onBackPressed() {
        if (via == "notiList") {
            if (interstitialAd_noti != null) {
                if (interstitialAd_noti!!.isAdLoaded) {
                    ad_dialog()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            if (interstitialAd_noti != null) {
                if (interstitialAd_noti!!.isAdLoaded) {
                    ad_dialog()
                } else {
                    startActivity<MainActivity>()
                }
            } else {
                startActivity<MainActivity>()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the interstitial if one was created; the safe call covers opens that loaded
        // none.
        interstitialAd_noti?.destroy()
        notificationListViewModel!!.getAll!!.removeObserver {}
    }

    override fun onResume() {
        super.onResume()

        // Views are looked up again on every resume. The banner container is hidden when there is
        // no network.
        ads_layout = findViewById(R.id.ads_lay)
        ads_layview = findViewById(R.id.ads_layview)
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            // The banner view lives on MainActivity.facebookBannerAd and is shared across screens;
            // a new one is requested only when none exists yet, then attached to this layout.
            if (MainActivity.facebookBannerAd.adview == null) {
                println("noti_adview : null noti_frag")
                MainActivity.facebookBannerAd.load_addnew(
                    this,
                    Utility.notiBanner
                )
                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)
            } else {
                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)
                println("noti_adview : value stactivity")
            }
        } else {
            ads_layview!!.visibility = View.GONE
        }
    }

    /**
     * A full-screen translucent prompt that cannot be dismissed by back or an outside tap. Submit
     * shows the ad if it is still loaded, and the actual navigation then happens in
     * onInterstitialDismissed; cancel just closes the prompt and stays on this screen.
     */
    fun ad_dialog() {
        val dialog = Dialog(this@NotificationViewActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dia_exit_lay)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        var hole_relay = dialog.findViewById<RelativeLayout>(R.id.hole_relay)
        val drawableLeft = resources.getDrawable(R.drawable.bg_border) as GradientDrawable
        // Applies a 4px stroke in the dialog's accent color to the border drawable before it
        // becomes the dialog's background.
        drawableLeft.setStroke(4, Color.parseColor("#295FAA"))

        var submit = dialog.findViewById<TextView>(R.id.submit)
        var cancel = dialog.findViewById<TextView>(R.id.cancel)
        var text = dialog.findViewById<TextView>(R.id.text)

        hole_relay.setBackground(drawableLeft)
        text.setBackgroundColor(Color.parseColor("#295FAA"))
        submit.setBackgroundColor(Color.parseColor("#295FAA"))
        cancel.setBackgroundColor(Color.parseColor("#295FAA"))

        cancel.setOnClickListener { v: View? ->
            dialog.dismiss()
        }


        submit.setOnClickListener { v: View? ->
            if (interstitialAd_noti != null){
                if (interstitialAd_noti!!.isAdLoaded) {
                    interstitialAd_noti!!.show()
                }
            }

            dialog.dismiss()
        }

        dialog.show()
    }
}
