/*
 * Main screen of a numerology app. onCreate sets up the toolbar, navigation drawer, Tamil day and
 * month lists and the feature buttons, then starts several background tasks: an install referrer
 * check, a Play update or review check, FCM token registration, the unread notification badge, and
 * ad SDK setup with banner and interstitial loading. Values kept in sp link one launch to the
 * next, such as review_time, referrerCheck, regId, isvalid, fcm_update and likeApp. The referrer
 * path starts in checkInstallReferrer, continues in onInstallReferrerSetupFinished and ends in the
 * view model observer, which sets referrerCheck. pyramidReduce and splitnumberAndSum reduce
 * numbers digit by digit.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.customDialog
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.network.ServerUtilities
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.InstallReferrerViewModel
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.NotificationListViewModel

import org.jetbrains.anko.startActivity

class MainActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener, Observer<Feedback>, InstallReferrerStateListener {

    /**
     * Counts back presses made while the drawer is closed. At 0 the next press shows a hint toast;
     * at any higher value the press goes to the like dialog or the exit path. Nothing in this
     * class sets it back to 0.
     */
    var exit = 0
    /**
     * Holds the output of pyramidReduce(). After it returns, this is the final reduced list.
     */
    var pyramidRow: ArrayList<Int>? = null
    /**
     * onItemSelected reads this, so it must be assigned before a selection event fires; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var spinner: Spinner
    /**
     * Created in checkInstallReferrer. onInstallReferrerSetupFinished and onDestroy dereference it
     * with !!, so they depend on that method having run.
     */
    var installReferrerViewModel: InstallReferrerViewModel? = null
    /**
     * Assigned only when the network is up and referrerCheck is 0; the referrer callbacks
     * dereference it with !!.
     */
    var mReferrerClient: InstallReferrerClient? = null
    var notificationListViewModel: NotificationListViewModel? = null
    var ads_lay: LinearLayout? = null
    var ads_layview: RelativeLayout? = null
    var ads_layRel: RelativeLayout? = null

    /**
     * Read from Utility in onCreate and sent along with the referrer fields to the server.
     */
    var androidID = ""
    /**
     * source, medium and comp are filled by position from the first three &-separated parts of the
     * referrer URL. Any part that is missing leaves its field as an empty string.
     */
    var source = ""
    var medium = ""
    var comp = ""
    var appUpdateManager: AppUpdateManager? = null

    /**
     * Empty when the spinner is on its prompt entry at position 0; otherwise holds the selected
     * entry's text.
     */
    var selected_day: String = ""
    /**
     * Entry 0 is a prompt and the seven after it are day entries, which fits onItemSelected
     * treating position 0 as no choice.
     */
    val week_days = ArrayList<String>()
    /**
     * Entry 0 is a prompt followed by twelve month entries, so each month's number equals its
     * index.
     */
    val months = ArrayList<String>()

    /**
     * onBackPressed shows this only when it is non-null, and it is also passed to
     * customDialog.likeApp.
     */
    var interstitialAd_AdManager: AdManagerInterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        // The !! calls rely on setSupportActionBar having run just above; without it
        // supportActionBar would be null.
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        AudienceNetworkAds.initialize(this)

        FirebaseApp.initializeApp(this)

        // ads_layRel and ads_layview both look up R.id.ads_layview, so they refer to the same
        // view.
        ads_layRel = findViewById(R.id.ads_layview) as RelativeLayout;
        ads_lay = findViewById(R.id.ads_lay) as LinearLayout;
        ads_layview = findViewById(R.id.ads_layview) as RelativeLayout;
        week_days.add("பிறந்த கிழமையை தேர்வு செய்யவும்")
        week_days.add("ஞாயிற்றுக்கிழமை")
        week_days.add("திங்கட்கிழமை")
        week_days.add("செவ்வாய்க்கிழமை")
        week_days.add("புதன்கிழமை")
        week_days.add("வியாழக்கிழமை")
        week_days.add("வெள்ளிக்கிழமை")
        week_days.add("சனிக்கிழமை")

        months.add("பிறந்த மாதத்தை தேர்வு செய்யவும்")
        months.add("ஜனவரி")
        months.add("பிப்ரவரி")
        months.add("மார்ச்")
        months.add("ஏப்ரல்")
        months.add("மே")
        months.add("ஜூன்")
        months.add("ஜூலை")
        months.add("ஆகஸ்ட்")
        months.add("செப்டம்பர்")
        months.add("அக்டோபர்")
        months.add("நவம்பர்")
        months.add("டிசம்பர்")

        androidID = Utility.getAndroidId(this)
        println("android_id===$androidID")
        // Records the first launch time as epoch milliseconds in string form, only once.
        // app_update_manager counts days from this value to decide when to ask for a review.
        if (sp.getString(this, "review_time") == "") {
            sp.putString(this, "review_time", "" + Calendar.getInstance().timeInMillis)
        }
        // The terms dialog keeps appearing on each launch while the firstTermsCondition flag is
        // still empty.
        if (sp.getString(this, "firstTermsCondition") == "") {
            customDialog.firstTermsCondition(this)
        }

        noti_lay.setOnClickListener {
            startActivity<NotificationListActivity>()
        }

        // Every item closes the drawer first. The feedback, privacy and rating items need a
        // network connection and show a toast without one.
        nav_view.setNavigationItemSelectedListener {

            drawer_layout.closeDrawer(GravityCompat.START)
            when (it.itemId) {
                R.id.note -> {
                    startActivity<NotificationListActivity>()
                }
                R.id.nav_feedback -> {
                    if (Utility.isNetworkAvailable(this)) {
                        customDialog.feedBack(application, this, false)
                    } else {
                        Utility.toast_center(this, resources.getString(R.string.netCheck))
                    }
                }
                R.id.nav_privacy_policy -> {
                    if (Utility.isNetworkAvailable(this)) {
                        customDialog.privacyPolicy(this)
                    } else {
                        Utility.toast_center(this, resources.getString(R.string.netCheck))
                    }
                }
                R.id.nav_ratting -> {
                    if (Utility.isNetworkAvailable(this)) {
                        try {
                            val appPackageName = packageName
                            // The market: URI opens the store page for this package. Any
                            // exception, for example no app able to handle the intent, is caught
                            // and ignored.
                            val i1 = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                            startActivity(i1)
                        } catch (e: Exception) {
                            println()
                        }
                    } else {
                        Utility.toast_center(this, resources.getString(R.string.netCheck))
                    }
                }
                R.id.nav_share -> {
                    // Opens a system chooser with a fixed subject and text so the user picks which
                    // app shares it.
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/*"
                    share.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                    share.putExtra(Intent.EXTRA_TEXT, "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\nhttps://share.example/numerology ")
                    startActivity(Intent.createChooser(share, "Share using"))
                }
            }
            it.isChecked = true
            false
        }

        // The drawer header is inflated in code, and the version name and code are shown in it.
        val headerView = nav_view.inflateHeaderView(R.layout.nav_header)
        val vername = headerView.findViewById(R.id.vername) as TextView
        val vercode = headerView.findViewById(R.id.vercode) as TextView
        vername.text = "V.Name:" + Utility.getversionName(this)
        vercode.text = "V.Code:" + Utility.getversionCode(this)

        // load_banner_adsManager must run before load_addFromMain1, because the second call
        // attaches the AdManagerAdView that the first call creates.
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            AdActivity.load_banner_adsManager(this, ads_lay!!)
            AdActivity.load_addFromMain1(ads_lay!!)
        } else {
            ads_layview!!.visibility = View.GONE
        }
        Utility.smallestWidth(this)

        // These three calls only start asynchronous work; their results arrive later through
        // listeners and observers.
        checkInstallReferrer()
        app_update_manager()
        FCM()


        notificationListViewModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory(application)).get(NotificationListViewModel::class.java)
        // Badge rule: a count of 0 hides it, 1 to 9 shows the number, and anything above that
        // shows "9+" (for example, 12 shows "9+").
        notificationListViewModel!!.getUnReadNotification().observe(this, androidx.lifecycle.Observer {
            val count: Int = it.size
            noti_count_txt.visibility = View.GONE
            if (count != 0) {
                noti_count_txt.visibility = View.VISIBLE
                if (count <= 9) {
                    noti_count_txt.text = "" + count
                } else {
                    noti_count_txt.text = "9+"
                }
            }
        })

        MobileAds.initialize(this, AdsInitializationListener)
        addManager_InterstitialAd()
        IronSource_indus_load_Home()

        // Each button gets a listener object built with this activity; the dialogs themselves live
        // in those listener classes.
        button_layout1.setOnClickListener(DialogOneClickListener(this))
        button_layout2.setOnClickListener(DialogTwoClickListener(this))
        button_layout3.setOnClickListener(DialogThreeClickListener(this))
        button_layout4.setOnClickListener(NameDialogOpenListener(this))
        button_layout5.setOnClickListener(VehicleDialogClickListener(this))
        button_layout6.setOnClickListener(FirstLetterButtonListener(this))
        button_layout7.setOnClickListener(BirthDateDialogListener(this))
        button_layout8.setOnClickListener(ShowNumlibDialogListener(this))
        button_layout9.setOnClickListener(DaySpinnerDialogListener(this))
        button_layout10.setOnClickListener {
            startActivity(Intent(this, Enkanitham_Activity::class.java))
        }
    }


    /**
     * The connection is opened only when online and referrerCheck is still 0. The view model is
     * created either way, because the setup callback and onDestroy both use it.
     */
    fun checkInstallReferrer() {
        if (Utility.isNetworkAvailable(this)) {
            if (sp.getInt(this, "referrerCheck") == 0) {
                mReferrerClient = InstallReferrerClient.newBuilder(this).build()
                println("Referrer check" + mReferrerClient!!.isReady)

                // startConnection is asynchronous, so isReady is usually still false on both print
                // lines. The result comes later in onInstallReferrerSetupFinished.
                mReferrerClient!!.startConnection(this)
                println("Referrer check" + mReferrerClient!!.isReady)
            } else {
                println("=== ReferrerDetails Referrer Already Detected")
            }
        }

        installReferrerViewModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory(application)).get(InstallReferrerViewModel::class.java)

        // Remember a successful referrer upload so it is not sent again
        installReferrerViewModel!!.installReferrerOutput().observe(this, Observer<Feedback> { feedback ->
            if (feedback != null && feedback.size > 0 && feedback[0].status == "success") {
                sp.putInt(this, "referrerCheck", 1)
            }
        })


    }

    /**
     * Asks Play for update info. If an update is available and an immediate update is allowed, the
     * update flow starts with request code 200. Otherwise, if no review is recorded, a review may
     * be requested instead.
     */
    fun app_update_manager() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo


        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 200)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if (sp.getString(this, "review_complete") == "" && sp.getString(this, "review_time") != "") {
                // Both timestamps are formatted to dd/MM/yyyy and parsed back, which sets them to
                // midnight. The difference is therefore in calendar days, not 24-hour periods.
                val time2 = sp.getString(this, "review_time").toLong()
                val calendar = Calendar.getInstance()
                val time1 = calendar.timeInMillis
                var diff: Long = 0
                val sdf = SimpleDateFormat("dd/MM/yyyy")

                val dateString1 = sdf.format(time1)
                val dateString2 = sdf.format(time2)
                try {

                    val date1 = sdf.parse(dateString1)
                    val date2 = sdf.parse(dateString2)

                    // For example, if review_time is 1 March at 23:00 and now is 11 March at
                    // 00:30, the two midnights are 10 days apart, so diff is 10.
                    // TimeUnit.DAYS.convert truncates any leftover hours.
                    diff = TimeUnit.DAYS.convert(date1.time - date2.time, TimeUnit.MILLISECONDS)
                    println("new Version " + diff)
                } catch (ex: ParseException) {
                    ex.printStackTrace()
                }

                // If parsing failed, diff stays 0 and no review is requested. The review also
                // needs a network connection.
                if (diff.toInt() >= 10) {
                    println("new Version 1 " + diff)
                    if (Utility.isNetworkAvailable(this)) {
                        inapp_review_dialog()
                    }

                }
            }
        })


    }

    /**
     * requestReviewFlow completes asynchronously, and ReviewFlowListener receives both this
     * activity and the manager when it does.
     */
    fun inapp_review_dialog() {

        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener(ReviewFlowListener(this, manager))
    }


    /**
     * Fetches the FCM token and stores it as regId. A new install, where isvalid is 0, registers
     * it with the server. Otherwise it sends an "Update" when the stored fcm_update is below the
     * current version code (for example, 5 is below 6, so an update is sent).
     */
    fun FCM() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        println("======FCM FCM() task.isSuccessful() faild:")

                        // On failure nothing is stored or sent, and any earlier regId stays as it
                        // was.
                        return@OnCompleteListener
                    }

                    // Get new FCM registration token
                    val mToken = task.result!!
                    println("======FCM FCM() mToken:$mToken")
                    sp.putString(application, "regId", mToken)
                    if (sp.getInt(this, "isvalid") == 0) {
                        // regId was written just above, so this check only skips registration when
                        // the new token itself is empty.
                        if (sp.getString(this, "regId").length > 0) {
                            ServerUtilities.fcmRegister(application, this, "Register")
                        }
                    } else {
                        if (sp.getInt(this, "fcm_update") < Utility.getversionCode(this)) {
                            ServerUtilities.fcmRegister(application, this, "Update")
                        }
                    }


                })


    }


    /**
     * Reduces the list by adding neighbours: n values give n-1 sums, each folded once by adding
     * its tens and units (13 → 4). It recurses until one value is left in pyramidRow, e.g. [5, 8,
     * 4] → [4, 3] → [7]. A list of zero or one value leaves pyramidRow empty. The fold is a
     * single step, so a sum above 18 can stay two digits (19 → 10).
     */
    internal fun pyramidReduce(row: ArrayList<Int>) {
        // A new list is made on each call. The previous one is still referenced by row
        // during the recursion.
        pyramidRow = ArrayList()
        val len = row.size
        for (i in 0 until len) {
            if (i + 1 < len) {
                // For example, [9, 9] gives 18, which is stored as 1 + 8 = 9. The last index has
                // no right neighbour, so it adds nothing.
                val sum2 = row[i] + row[i + 1]
                println("sum2==$sum2")
                if (sum2 < 10) {
                    pyramidRow!!.add(sum2)
                } else {
                    pyramidRow!!.add(sum2 / 10 + sum2 % 10)
                }
            }
        }
        // Each level is one shorter than the one before, so n values take n − 1 levels to reach
        // one value. The caller's list is never modified.
        if (pyramidRow!!.size > 1) {
            pyramidReduce(pyramidRow!!)
        }

    }

    /**
     * Adds the digits and repeats until one digit is left, for example 1987 → 25 → 7. An input of
     * 0 or a negative number skips the loop and returns 0.
     */
    internal fun splitnumberAndSum(date_int: Int): Int {
        var date_int = date_int
        var digit: Int
        var sum = 0

        while (date_int > 0) {
            digit = date_int % 10
            sum += digit
            date_int /= 10
        }
        if (sum > 9) {
            sum = splitnumberAndSum(sum)
        }

        return sum
    }

    internal fun updateLabel(get_date: EditText, myCalendar: Calendar) {
        val myFormat = "dd/MM/yyyy"
        // Locale.US keeps the date digits and separators in Western form whatever the device
        // locale is.
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        get_date.setText(sdf.format(myCalendar.time))

    }

    /**
     * Position 0 is the prompt entry, so choosing it clears selected_day instead of storing the
     * prompt text.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selected_day = ""
        if (position > 0) {
            selected_day = spinner.selectedItem.toString()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }

    /**
     * The home button shows the menu icon set in onCreate and opens the drawer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                drawer_layout.openDrawer(GravityCompat.START)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * An open drawer takes priority and is only closed. After the first hint, a press goes to the
     * like dialog while likeApp is 0. Once likeApp is non-zero, it goes to the exit ads.
     */
    override fun onBackPressed() {

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            if (exit == 0) {
                exit++
                Utility.toast_normal(this, "செயலியை விட்டு வெளியேற மீண்டும் அழுத்தவும்")
            } else {
                if (sp.getInt(this, "likeApp") == 0) {
                    customDialog.likeApp(application, this, interstitialAd_AdManager)
                } else {


                    // Exit ads are tried in order: IronSource first, then Ad Manager, else the app
                    // closes at once. The IronSource close callback goes through customDialog.exitApp.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins")
                    } else if (interstitialAd_AdManager != null) {

                        interstitialAd_AdManager!!.show(this);
                    } else {
                        // This path is reached when no interstitial is ready. finishAffinity
                        // closes this activity and all activities below it in the task.
                        finishAffinity()
                    }
                }
            }
        }
    }

    /**
     * Runs once the connection started in checkInstallReferrer is set up. Only OK reads the
     * referrer; every other code is just logged. The connection is always closed at the end.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        println("InstallReferrerClient responseCode $responseCode")
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {

                System.out.println("Install Referrer conneceted... Successfully")
                println("Install Referrer conneceted..." + mReferrerClient!!.isReady)
                // Connection established
                try {
                    val response: ReferrerDetails? = mReferrerClient!!.getInstallReferrer()
                    if (response != null) {
                        val referrerUrl = response.getInstallReferrer()
                        val referrerClickTime = response.getReferrerClickTimestampSeconds()
                        val appInstallTime = response.getInstallBeginTimestampSeconds()
                        val instantExperienceLaunched = response.getGooglePlayInstantParam()
                        println("=== ReferrerDetails $referrerUrl")
                        println("=== ReferrerDetails $referrerClickTime")
                        println("=== ReferrerDetails $appInstallTime")
                        println("=== ReferrerDetails $instantExperienceLaunched")
                        if (referrerUrl != null) {
                            if (referrerUrl.length > 0) {
                                // For example, "utm_source=a&utm_medium=b&utm_campaign=c" gives
                                // source "a", medium "b" and comp "c". The key names are ignored
                                // and only position counts. A part with no "=" is kept whole
                                // because indexOf returns −1 and adding 1 gives 0.
                                val split = referrerUrl.split("&".toRegex()).toTypedArray()
                                for (i in split.indices) {
                                    if (i == 0) {
                                        source = split[i].substring(split[i].indexOf("=") + 1)
                                        println("Referrer===source:$source")
                                    } else if (i == 1) {
                                        medium = split[i].substring(split[i].indexOf("=") + 1)
                                        println("Referrer===medium:$medium")
                                    } else if (i == 2) {
                                        comp = split[i].substring(split[i].indexOf("=") + 1)
                                        println("Referrer===comp:$comp")
                                    }
                                }
                            }
                            // Sent whenever the URL is non-null, even if it is empty, in which
                            // case source, medium and comp stay blank. The observer in
                            // checkInstallReferrer sets referrerCheck after a "success" reply.
                            installReferrerViewModel!!.installReferrerInput("Numerology", source, medium, comp, androidID)

                        } else {
                            System.out.println("=== Referrer URL NULL")
                        }
                    } else {
                        System.out.println("=== Referrer Details NULL")
                    }

                } catch (e: RemoteException) {
                    e.printStackTrace()
                    println("=== error ${e.message}")
                }

            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                System.out.println("FEATURE_NOT_SUPPORTED")
            }
            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                System.out.println("DEVELOPER_ERROR")
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                System.out.println("SERVICE_UNAVAILABLE")
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                System.out.println("SERVICE_DISCONNECTED")
            }
            else -> {
                System.out.println("RESPONSE CODE NOT FOUND")
            }
        }
        // Runs after every response code, including failures, so a failed check is retried on a
        // later launch while referrerCheck stays 0.
        mReferrerClient!!.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {

        // Reconnects with the same listener, so onInstallReferrerSetupFinished runs again once the
        // service is back.
        mReferrerClient!!.startConnection(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        installReferrerViewModel!!.installReferrerOutput().removeObserver(this)
        // The Facebook AdView lives in a shared object, so it is destroyed here only if one was
        // created.
        facebookBannerAd.adview?.destroy()
    }

    override fun onChanged(t: Feedback?) {
        TODO("Not yet implemented")
    }

    fun addManager_InterstitialAd() {
        var adRequest = AdManagerAdRequest.Builder().build()
        // Loads asynchronously and reports the result to AdManagerLoadCallback, which is given
        // this activity.
        AdManagerInterstitialAd.load(this, "YOUR_AD_MANAGER_AD_UNIT_ID", adRequest, AdManagerLoadCallback(this))
    }

    private fun IronSource_indus_load_Home() {
        // Sets up IronSource for interstitials and starts a load. onBackPressed checks
        // isInterstitialReady before showing the ad under the "App_Exit_Ins" placement.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL)
        
        IronSource.loadInterstitial()
        IronSource.setInterstitialListener(IronSourceHomeInterstitialListener(this))
    }

    /**
     * A single shared holder for one Facebook banner view. load_addnew replaces the view, and
     * load_addFromMainfbbanner moves the current view into a new container.
     */
    object facebookBannerAd {

        var adview: com.facebook.ads.AdView? = null

        fun load_addnew(context: Context, ad_id: String) {

            adview = com.facebook.ads.AdView(context, ad_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50)
            // Request an ad
            adview?.loadAd(
                    adview?.buildLoadAdConfig()
                            ?.withAdListener(FacebookBannerAdListener())
                            ?.build()
            )
        }

        //fb banner add
        fun load_addFromMainfbbanner(add_banner: LinearLayout) {
            try {
                if (adview != null) {
                    // A view can only have one parent, so the old parent is cleared first. This
                    // removes every child of that parent, not just the ad.
                    val parentViewGroup = adview!!.parent as? ViewGroup
                    parentViewGroup?.removeAllViews()
                }


                add_banner.visibility = View.VISIBLE
                add_banner!!.removeAllViews()
                // If adview is still null, addView throws, and the catch below logs the error.
                add_banner!!.addView(adview)
            } catch (e: Exception) {
                println("Ad Exception " + e)
            }
        }

    }

    /**
     * Holds the one Ad Manager banner view shared by everything that calls these functions.
     */
    object AdActivity {


        var publisherAdView: AdManagerAdView? = null
        /**
         * Creates a new view each time it is called, replacing the shared reference, and starts
         * loading it. The view is not attached here; load_addFromMain1 does that.
         */
        fun load_banner_adsManager(context: Context, ads_lay: LinearLayout) {
            // Create a new ad view.
            publisherAdView = AdManagerAdView(context)
            publisherAdView!!.setAdSizes(AdSize.SMART_BANNER)
            publisherAdView!!.adUnitId = "YOUR_AD_MANAGER_AD_UNIT_ID"
            try {
                ads_lay.removeAllViews()
            } catch (e: java.lang.Exception) {
            }
            publisherAdView!!.adListener = BannerAdListener()

            // Start loading the ad in the background.
            val adRequest = AdManagerAdRequest.Builder()
                    .build()
            publisherAdView!!.loadAd(adRequest)
        }

        //google banner add
        fun load_addFromMain1(add_banner: LinearLayout) {
            try {

                if (publisherAdView != null) {
                    val parentViewGroup = publisherAdView!!.parent as? ViewGroup
                    parentViewGroup?.removeAllViews()
                }

                add_banner.visibility = View.VISIBLE
                add_banner!!.removeAllViews()
                add_banner!!.addView(publisherAdView)
            } catch (e: Exception) {
                println("Ad Exception " + e)
            }
        }

    }

    /**
     * Reattaches the existing banner on every resume without loading a new one, and hides the ad
     * area when offline. IronSource.onResume and onPause are paired with this activity's
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        IronSource.onResume(this);
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            //google banner add
            AdActivity.load_addFromMain1(ads_lay!!)
        } else {
            ads_layview!!.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this);
    }

}
