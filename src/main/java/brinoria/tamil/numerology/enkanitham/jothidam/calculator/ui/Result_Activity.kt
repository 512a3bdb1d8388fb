/*
 * Shows a numerology result chosen by a "button" preference: it looks up the matching HTML
 * description through ResultViewmodel, renders it in a WebView and lets the user share it as plain
 * text. onCreate reads the preference values and wires the views, then picks the preference key
 * that holds the result value. The observer in showDescription fills web_str and str_share, and
 * the share click listener reads str_share later. ads_load keeps a visit counter in preferences
 * and loads an exit interstitial when the counter reaches 2. onBackPressed and ad_dialog show that
 * ad before finishing, and onResume attaches the banner held by MainActivity.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.ResultViewmodel

class Result_Activity : AppCompatActivity() {
    /**
     * Selects which preference key supplies result_value in onCreate's when. A value that matches
     * no branch loads no description, so the WebView stays blank and sharing does nothing.
     */
    var button_type: String = ""
        var title_tamil: String? = ""
        /**
         * 0 shows the share icon and any other value hides it.
         */
        var hide = 0
    var share_icon: RelativeLayout? = null
    var titile_txt: TextView? = null
    var result_txt: TextView? = null
        var txttool: TextView? = null
    var webView: WebView? = null
    var share_title1: String? = ""
    var share_title2: String? = ""
    /**
     * Lookup value passed with the Tamil title to getdescription. For example, button "four" reads
     * it from the "Name_value" preference.
     */
    var result_value: String = ""
    var resultViewmodel: ResultViewmodel? = null
    /**
     * HTML of the first row returned by the lookup. str_share holds the same content as plain
     * text, and the share listener ignores clicks while str_share is still empty.
     */
    var web_str: String? = ""
        var str_share: String? = ""
    var ads_layout: LinearLayout? = null
    var ads_layview: RelativeLayout? = null
    /**
     * Set only by ads_load when the counter was 2. While it is null, a back press finishes the
     * activity at once.
     */
    var interstitialAd_noti: InterstitialAd? = null


    lateinit var toolbar: Toolbar
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.result_layout_numlib)

        button_type = sp.getString(this, "button")
        title_tamil = sp.getString(this, "title_tamil")
        hide = sp.getInt(this, "share_hide")
        println("==button$button_type")
        println("==titletaml$title_tamil")
        share_title1 = sp.getString(this, "share_title")
        share_title2 = sp.getString(this, "share_title2")

        share_icon = findViewById(R.id.share_icon)
        titile_txt = findViewById(R.id.text_share)
        result_txt = findViewById(R.id.result_txt)
        webView = findViewById(R.id.web_view)
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#ce1212"));    
        // Runs on every onCreate, so recreating the activity, for example on rotation, also
        // advances the counter.
        ads_load()
        // Non-null because setSupportActionBar ran just above.
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.back_numlib)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The toolbar arrow goes through onBackPressed, so the interstitial check applies to it
        // too.
        toolbar!!.setNavigationOnClickListener { v: View? -> onBackPressed() }
        txttool = findViewById(R.id.txttool)
        txttool!!.text = title_tamil

        ads_layout = findViewById(R.id.ads_lay)
        ads_layview = findViewById(R.id.ads_layview)

        if (hide == 0) {
            share_icon!!.visibility = View.VISIBLE
        } else {
            share_icon!!.visibility = View.GONE
        }

        // Returning true consumes the long click, so the WebView's default long-press handling
        // does not start.
        webView!!.setOnLongClickListener { true }

        // Each branch differs only in the preference key it reads. title_tamil!! throws if the
        // title preference produced null.
        when (button_type) {
            "two" -> {
                result_value = sp.getString(this, "birth_day_yy")
                showDescription(result_value, title_tamil!!)
            }

            "four" -> {
                result_value = sp.getString(this, "Name_value")
                showDescription(result_value, title_tamil!!)
            }

            "six" -> {
                result_value = sp.getString(this, "name_firstletter")
                showDescription(result_value, title_tamil!!)
            }

            "one" -> {
                result_value = sp.getString(this, "birth_day")
                showDescription(result_value, title_tamil!!)
            }

            "three" -> {
                result_value = sp.getString(this, "day_of_birth")
                showDescription(result_value, title_tamil!!)
            }

            "nine" -> {
                result_value = sp.getString(this, "birth_month")
                showDescription(result_value, title_tamil!!)
            }

            "other" -> {
                result_value = sp.getString(this, "enkanitham_type")
                println("other result==$result_value")
                showDescription(result_value, title_tamil!!)
            }
        }

        // The description arrives asynchronously, so str_share is usually still empty here. It is
        // filled later by the observer in showDescription.
        println("share string===" + str_share)

        share_icon!!.setOnClickListener {
            // Ignores the tap while the description has not arrived or was empty.
            if (str_share != "") {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/*"
                share.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                // Builds the message as a promotional line with the link, then the title, then
                // "share_title1: share_title2", then the description text, then the promotional
                // line and link again.
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !" + "\n" +
                            "https://links.example/app " + "\n\n" + title_tamil +
                            "\n\n" + share_title1 + ": " + share_title2 + "\n\n" + str_share +
                            "\n\n" +
                            "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !" + "\n" + "https://links.example/app "
                )
                startActivity(Intent.createChooser(share, "Share using"))
            }
        }
    }

    private fun showDescription(result_value: String, title_tamil: String) {
        println("==values :{$result_value,$title_tamil}")
        // Scoped to this activity, so repeated calls return the same ResultViewmodel instance.
        resultViewmodel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ResultViewmodel::class.java]

        // Tied to this activity's lifecycle. The callback runs while the activity is started and
        // again on each new emission, and only the first row is used.
        resultViewmodel!!.getdescription(title_tamil, result_value).observe(this,
            Observer<List<NumerologyTable>> { it ->
                    println("==========it.size:" + it.size)
                    // An empty list changes nothing: the WebView stays blank and str_share keeps
                    // its previous value.
                    if (it != null && it.size > 0) {
                        web_str = it.get(0).description

                        println("==========result: " + web_str)


                        if (web_str!!.isNotEmpty()) {
                            // Loads the HTML string directly as UTF-8 text with no base URL.
                            webView!!.loadDataWithBaseURL(
                                null,
                                web_str!!,
                                "text/html",
                                "UTF-8",
                                null
                            )
                            // API 24 and later need the flag overload, while older versions use
                            // the single-argument form. toString drops the markup, leaving plain
                            // text for the share intent.
                            str_share = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(web_str, Html.FROM_HTML_MODE_LEGACY).toString()
                            } else {
                                Html.fromHtml(web_str).toString()
                            }
                        } else {
                            Utility.toast_center(this, "load failed")
                        }
                    }
                })
    }

    // Loads the exit interstitial on every third opening; otherwise advances the counter
    private fun ads_load() {
        // count is only logged; the decision below reads the preference again. For example, a
        // stored 0 becomes 1, 1 becomes 2, and 2 is reset to 0 and triggers the ad load.
        val count = sp.getInt(this, "category_exit_global")
        println("ad show position : $count")
        if (sp.getInt(
                this,
                "category_exit_global"
            ) == 2
        ) {
            // The counter is reset before loading, so counting starts over whether or not the ad
            // loads.
            sp.putInt(this, "category_exit_global", 0)
            interstitialAd_noti = InterstitialAd(this, Utility.catExit_Ins)
            interstitialAd_noti!!.loadAd(
                interstitialAd_noti!!.buildLoadAdConfig()
                    .withAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {
                            println("ad show position : displayed")
                        }

                        // The ad is shown on the way out, so dismissing it finishes the activity.
                        override fun onInterstitialDismissed(ad: Ad) {
                            sp.putInt(
                                this@Result_Activity,
                                "category_exit_global",
                                0
                            )
                            finish()
                        }

                        // After an error, interstitialAd_noti stays set but isAdLoaded is false,
                        // so back presses finish directly.
                        override fun onError(ad: Ad, adError: AdError) {

                        }

                        override fun onAdLoaded(ad: Ad) {
                            println("ad show position : Ad loaded")
                        }

                        override fun onAdClicked(ad: Ad) {}

                        override fun onLoggingImpression(ad: Ad) {}

                    }).build()
            )
        } else {
            sp.putInt(
                this,
                "category_exit_global",
                sp.getInt(this,"category_exit_global") + 1
            )
        }
    }

    private fun load_addnew(activity: Result_Activity, lLayout: LinearLayout?, addId: String) {

    }
    /**
     * Exit confirmation shown only when an interstitial is loaded. The dialog is not cancelable,
     * so only its buttons close it. Cancel keeps the user on this screen, and OK shows the ad,
     * whose dismissal then finishes the activity.
     */
    fun ad_dialog() {
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dia_exit_lay)

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val relativeLayout = dialog.findViewById<RelativeLayout>(R.id.hole_relay)

        val shape = resources.getDrawable(R.drawable.bg_border) as GradientDrawable

        // Stroke width 4 is in pixels, as setStroke takes.
        shape.setStroke(4, Color.parseColor("#295FAA"))


        val okbu = dialog.findViewById<TextView>(R.id.submit)
        val noBu = dialog.findViewById<TextView>(R.id.cancel)

        val txt = dialog.findViewById<TextView>(R.id.text)

        relativeLayout.background = shape
        txt!!.setBackgroundColor(Color.parseColor("#295FAA"))
        okbu.setBackgroundColor(Color.parseColor("#295FAA"))
        noBu.setBackgroundColor(Color.parseColor("#295FAA"))
        noBu.setOnClickListener { dialog.dismiss() }

        // If the ad stopped being loaded, OK only closes the dialog and the activity stays open.
        okbu.setOnClickListener {
            if (interstitialAd_noti != null) {
                if (interstitialAd_noti!!.isAdLoaded) {
                    interstitialAd_noti!!.show()
                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Finishes at once unless a loaded interstitial exists, in which case the user is first asked
     * through ad_dialog.
     */
    override fun onBackPressed() {
        if (interstitialAd_noti != null) {
            if (interstitialAd_noti!!.isAdLoaded) {
                ad_dialog()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Runs on every resume. With a network, it uses the banner shared through MainActivity,
     * loading it first when its adview is null, then places it in ads_layout. Without a network,
     * it hides the ad area.
     */
    override fun onResume() {
        super.onResume()
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            if (MainActivity.facebookBannerAd.adview == null) {
                println("noti_adview : null noti_frag")
                MainActivity.facebookBannerAd.load_addnew(this, Utility.activity_Banner)
                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)
            } else {
                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)
                println("noti_adview : value noti_frag")
            }
        } else {
            ads_layview!!.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the interstitial when one was created.
        interstitialAd_noti?.destroy()
    }
}
