/*
 * Shows whether two numbers stored in preferences through `sp` go well together, and lets the user
 * share that result as plain text. onCreate fills the header and content views from preferences,
 * then observes the ResultViewmodel rows for the first number and picks one of three labels by
 * checking the second number against the natpuno and pakaino columns. A counter under
 * "category_exit_global" decides on which visits an interstitial is loaded. Back press offers that
 * ad through a confirm dialog, and closing the ad finishes the activity. onResume attaches a
 * banner held in MainActivity.facebookBannerAd when the network is available.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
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
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NatppuTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.ResultViewmodel

class NatpuPakai_Activity : AppCompatActivity() {
    lateinit var toolbar: Toolbar
    var txttool: TextView? = null
    var txt_rsult: TextView? = null
    var txt_title1: TextView? = null
    var txt_title11: TextView? = null
    var txt_title2: TextView? = null
    var txt_title22: TextView? = null

    var content_title1: TextView? = null
    var content_title2: TextView? = null
    var content_answer1: TextView? = null
    var content_answer2: TextView? = null
    var ads_layout: LinearLayout? = null
    var ads_layview: RelativeLayout? = null
    var interstitialAd_noti: InterstitialAd? = null

    var resultViewmodel: ResultViewmodel? = null

    /**
     * Holds the rows from the latest observer emission. It is cleared on every emission, so it
     * never mixes rows from an earlier query result.
     */
    var natpu_array: ArrayList<NatppuTable> = ArrayList<NatppuTable>()


    var share_layout: RelativeLayout? = null
    /**
     * The label last chosen by the observer, used only in the share text. It stays empty if
     * sharing happens before any non-empty rows arrive.
     */
    var result_str: String? = ""

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String? = ""
    var title_valu1: String? = ""
    var title_valu2: String? = ""
    /**
     * The two numbers being compared. result_number1 keys the database query and result_number2 is
     * searched for in the returned rows.
     */
    var result_number1: String? = ""
    var result_number2: String? = ""

    var str_title1: String? = ""
    var str_title2: String? = ""
    var str_ans1: String? = ""
    var str_ans2: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.natpu_pakai_layout_numlib)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(Color.parseColor("#ce1212"))
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.back_numlib)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { v: View? -> onBackPressed() }

        txttool = findViewById(R.id.txttool)
        txt_rsult = findViewById(R.id.result_value)
        txt_title1 = findViewById(R.id.text_valu1)
        txt_title11 = findViewById(R.id.text_valu11)
        txt_title2 = findViewById(R.id.text_valu2)
        txt_title22 = findViewById(R.id.text_valu22)
        content_title1 = findViewById(R.id.content_title1)
        content_title2 = findViewById(R.id.content_title2)
        content_answer1 = findViewById(R.id.content_answer1)
        content_answer2 = findViewById(R.id.content_answer2)
        share_layout = findViewById(R.id.share_layout)
        ads_layout = findViewById(R.id.ads_lay)
        ads_layview = findViewById(R.id.ads_layview)

        // Every value shown or shared is read from preferences by key here, once per onCreate. The
        // views are not refreshed if the stored values change later.
        title = sp.getString(this, "title")
        title_valu1 = sp.getString(this, "title_valu1")
        title_valu2 = sp.getString(this, "title_valu2")
        result_number1 = sp.getString(this, "result_number1")
        result_number2 = sp.getString(this, "result_number2")
        str_title1 = sp.getString(this, "content_one")
        str_ans1 = sp.getString(this, "content_answer1")
        str_title2 = sp.getString(this, "content_two")
        str_ans2 = sp.getString(this, "content_answer2")

        ads_load()


        txttool!!.text = title
        txt_title1!!.text = title_valu1
        txt_title2!!.text = title_valu2
        txt_title11!!.text = result_number1
        txt_title22!!.text = result_number2

        // The second content block is hidden only when both its title and answer equal "". A null
        // value is not equal to "", so the block stays visible, as it does when just one of the
        // two is empty.
        if (str_title2.equals("") && str_ans2.equals("")) {
            content_title2!!.visibility = View.GONE
            content_answer2!!.visibility = View.GONE
            content_title1!!.text = str_title1
            content_answer1!!.text = str_ans1

        } else {
            content_title2!!.visibility = View.VISIBLE
            content_answer2!!.visibility = View.VISIBLE
            content_title1!!.text = str_title1
            content_answer1!!.text = str_ans1

            content_title2!!.text = str_title2
            content_answer2!!.text = str_ans2
        }

        resultViewmodel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ResultViewmodel::class.java)

        // The `!!` throws if result_number1 came back null. The observer is tied to this
        // activity's lifecycle, so it runs again on every new emission while the screen is active.
        resultViewmodel!!.getnattpuno(result_number1!!).observe(this@NatpuPakai_Activity, Observer<List<NatppuTable>> { rows ->


            natpu_array.clear()
            // An empty or null list leaves the previous label and result_str unchanged.
            if (rows != null && rows.size > 0) {
                natpu_array.addAll(rows)

                // Friend matches are checked before enemy matches, so a number found in both
                // columns gets the first label. For example, with rows whose natpuno is "3" and
                // pakaino is "5", result_number2 "5" gets the second label and "7" falls through
                // to the third.
                if (natpu_array.any { it.natpuno.equals(result_number2) }) {

                    txt_rsult!!.text = "உத்தமம்"
                    txt_rsult!!.setTextColor(Color.parseColor("#79d70f"))
                    result_str = "உத்தமம்"

                } else if (natpu_array.any { it.pakaino.equals(result_number2) }) {

                    txt_rsult!!.text = "சிந்திக்கவும்"
                    txt_rsult!!.setTextColor(Color.parseColor("#e71414"))
                    result_str = "சிந்திக்கவும்"

                } else {
                    txt_rsult!!.text = "மத்திமம்"
                    txt_rsult!!.setTextColor(Color.parseColor("#fe9801"))
                    result_str = "மத்திமம்"


                }
            }
        })


        // Both branches build the same message. They differ only in whether the second title and
        // answer pair is included, using the same empty-string test as the display logic above.
        share_layout!!.setOnClickListener {


            if (str_title2.equals("") && str_ans2.equals("")) {
                var sharein = Intent(Intent.ACTION_SEND)
                sharein.setType("text/*")
                sharein.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                sharein.putExtra(
                    Intent.EXTRA_TEXT,
                    "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\nhttps://link.example/app \n எண் கணிதம் \n\n " +
                            str_title1 + " : " + str_ans1 + "\n\n" + title_valu1 + " : " + result_number1 + "\n\n" + title_valu2 + " : " + result_number2 + "\n\n" + result_str
                            + "\n\nதங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\nhttps://link.example/app "

                )
                // Going through a chooser lets the user pick the target app each time, rather than
                // the system reusing a default handler.
                startActivity(Intent.createChooser(sharein, "Share using"))
            } else {
                var sharein = Intent(Intent.ACTION_SEND)
                sharein.setType("text/*")
                sharein.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                sharein.putExtra(
                    Intent.EXTRA_TEXT,
                    "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\nhttps://link.example/app \n   எண் கணிதம் \n\n " +
                            str_title1 + " : " + str_ans1 + "\n\n" + str_title2 + " : " + str_ans2 + "\n\n" + title_valu1 + " : " + result_number1 + "\n\n" + title_valu2 + " : " + result_number2 + "\n\n" + result_str
                            + "\n\nதங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\nhttps://link.example/app "

                )
                startActivity(Intent.createChooser(sharein, "Share using"))
            }
        }
    }

    private fun ads_load() {
        System.out.println("ad show position : " + sp.getInt(this@NatpuPakai_Activity, "category_exit_global"))

        // The counter loads an ad only when it reads exactly 2 and otherwise just increments.
        // Starting from 0, the first two visits move it to 1 and then 2, and the third visit loads
        // the ad and resets it to 0.
        if (sp.getInt(this@NatpuPakai_Activity, "category_exit_global") == 2) {

            sp.putInt(this@NatpuPakai_Activity, "category_exit_global", 0)


            // A new interstitial is created on each qualifying visit using the placement id
            // Utility.catExit_Ins. The ad is shown later from the dialog, not when it loads.
            interstitialAd_noti = InterstitialAd(this, Utility.catExit_Ins)

            //load the ad
            interstitialAd_noti!!.loadAd(interstitialAd_noti!!.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    System.out.println("ad show position : displayed")

                }

                // Dismissing the ad ends the screen too, so the user never returns to this
                // activity after watching it.
                override fun onInterstitialDismissed(ad: Ad) {
                    sp.putInt(this@NatpuPakai_Activity, "category_exit_global", 0)
                    finish()
                }

                // Errors are ignored. isAdLoaded then stays false, so the next back press finishes
                // the activity directly.
                override fun onError(ad: Ad, adError: AdError) {

                }

                override fun onAdLoaded(ad: Ad) {
                    System.out.println("ad show position : Ad loaded")

                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            }).build())
        } else {
            sp.putInt(this@NatpuPakai_Activity, "category_exit_global", sp.getInt(this@NatpuPakai_Activity, "category_exit_global") + 1)
        }
    }


    override fun onBackPressed() {
        // The toolbar's up arrow is routed here as well, so both exits go through the same ad
        // check.
        if (interstitialAd_noti != null && interstitialAd_noti!!.isAdLoaded) {


            ad_dialog()
        } else {
            finish()
        }
    }


    private fun ad_dialog() {

        // The dialog is fullscreen and cannot be cancelled by touch or back, so only its two
        // buttons can close it.
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dia_exit_lay)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)


        var holeRelay = dialog.findViewById<View>(R.id.hole_relay) as RelativeLayout
        // The border drawable is recoloured here before being set as the dialog's background
        // below.
        var back: GradientDrawable = resources.getDrawable(R.drawable.bg_border) as GradientDrawable
        back.setStroke(4, Color.parseColor("#295FAA"))
        var submit = dialog.findViewById<View>(R.id.submit) as TextView
        var cancel = dialog.findViewById<View>(R.id.cancel) as TextView
        var text = dialog.findViewById<View>(R.id.text) as TextView
        holeRelay.background = back
        text.setBackgroundColor(Color.parseColor("#295FAA"))
        submit.setBackgroundColor(Color.parseColor("#295FAA"))
        cancel.setBackgroundColor(Color.parseColor("#295FAA"))

        // Cancel only closes the dialog and keeps the user on this screen. Because the ad stays
        // loaded, the next back press shows the dialog again.
        cancel.setOnClickListener {
            dialog.dismiss()
        }


        // The activity is not finished here. When an ad is shown, finishing waits for
        // onInterstitialDismissed.
        submit.setOnClickListener {
            if (interstitialAd_noti != null && interstitialAd_noti!!.isAdLoaded) {

                interstitialAd_noti!!.show()

            }

            dialog.dismiss()


        }


        dialog.show()
    }


    override fun onResume() {
        super.onResume()
        // Without a network the whole banner area is hidden rather than left empty.
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            // The banner view is shared through MainActivity's static holder. When none exists yet
            // it is loaded with Utility.activity_Banner first, and otherwise the existing view is
            // attached again to this screen's container.
            if (MainActivity.facebookBannerAd.adview == null) {
                System.out.println("noti_adview : null noti_frag")
                MainActivity.facebookBannerAd.load_addnew(this, Utility.activity_Banner)

                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)

            } else {
                MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_layout!!)
                System.out.println("noti_adview : value noti_frag")
            }
        } else {
            ads_layview!!.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers visits where no interstitial was created because the counter was
        // not at 2.
        interstitialAd_noti?.destroy()
    }

}
