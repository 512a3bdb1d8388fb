/*
 * Drives MainActivity under Robolectric against a backend that records what it receives, then
 * checks the records and the app's shared preferences. Each test starts from the home screen built
 * in startHome. drawer and sendFeedback act on it as a user would, and idleUntil waits for the
 * asynchronous replies before any assertion. backend(path) reads the records back, and they are
 * matched by substring or regex; the UUIDs mixed into messages, tokens and campaigns keep one
 * run's record apart from another's. The back-press tests follow the exit sequence: toast, like
 * dialog, then the store page or a feedback dialog.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.network.ServerUtilities
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NotificationListActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.FCMregisterViewModel
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.FeedbackViewModel
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import androidx.lifecycle.ViewModelProvider
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Feedback, FCM registration, the install referrer and the exit path against the backend stand-in
 * (stubs/backend, started by .ci/run).
 */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    /**
     * Built fresh before each test. Tests that need a later start build another MainActivity and
     * keep this one for reading preferences.
     */
    private lateinit var home: MainActivity
    /**
     * The toast shown once the backend accepts feedback. Tests wait for it, and one test checks
     * that it never appears.
     */
    private val thanks = "தங்களின் கருத்துக்கள் ஏற்கப்பட்டது, நன்றி"

    @Before
    fun startHome() {
        // The device id and network state are set before the activity is built, so setup already
        // sees them.
        giveTheDeviceAnId()
        setOnline(true)
        // Stored before buildActivity, so setup reads this value instead of an unset key.
        sp.putString(RuntimeEnvironment.getApplication(), "firstTermsCondition", "OK")
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs the menu item's action directly, as a tap on that entry would, without opening the
     * drawer.
     */
    private fun drawer(item: Int) = home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)

    private fun sendFeedback(message: String) {
        // Acts on whichever dialog was shown last, so the feedback dialog must already be open,
        // from the drawer or from the exit path.
        val dialog = latestDialog()
        dialog.findViewById<TextInputEditText>(R.id.message_edt).setText(message)
        dialog.findViewById<TextInputEditText>(R.id.email_edt).setText("reader@example.org")
        dialog.findViewById<Button>(R.id.send_btn).performClick()
    }

    /** The Play Store's side of the install referrer, as it answers a connected client. */
    class PlayStoreReferrer(private val referrer: String) : InstallReferrerClient() {
        override fun isReady() = true
        /**
         * Calls the listener at once with OK on the calling thread, so nothing waits for a
         * connection.
         */
        override fun startConnection(listener: InstallReferrerStateListener) = listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        override fun endConnection() {}
        /**
         * The referrer string is returned unchanged under the install_referrer key.
         */
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }

    @Test
    fun feedbackFromTheDrawerIsStoredByTheBackend() {
        // The UUID makes the message unique, so a match in the backend's record can only come from
        // this run.
        val message = "good app ${UUID.randomUUID()}"
        drawer(R.id.nav_feedback)
        sendFeedback(message)
        idleUntil("the backend's answer") { ShadowToast.getTextOfLatestToast() == thanks }
        val stored = backend("apps/appfeedback.php")
        // The record holds spaces as '+', so the message is compared after the same replacement.
        assertTrue(stored, stored.contains("{\"type\":\"Numerology\",\"feedback\":\"${message.replace(" ", "+")}\",\"email\":\"reader@example.org\",\"vcode\":\"1\""))
        // Feedback sent from the drawer leaves the app open, unlike the exit-path feedback below.
        assertFalse(home.isFinishing)

        // feedback sent later from the exit path still leads out of the app
        home.onBackPressed()
        home.onBackPressed()
        // The second back press opened the like dialog. Its no button opens a fresh feedback
        // dialog for sendFeedback.
        latestDialog().findViewById<Button>(R.id.no_btn).performClick()
        sendFeedback("$message again")
        idleUntil("the exit") { home.isFinishing }
    }

    @Test
    fun emptyFeedbackIsNotSent() {
        drawer(R.id.nav_feedback)
        // Captured before sending, so isShowing is checked on this same dialog afterward.
        val dialog = latestDialog()
        // Whitespace-only text is refused with a toast, and the dialog stays open for another try.
        sendFeedback("   ")
        assertEquals("கருத்துக்களை பதிவிடவும், நன்றி", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun drawerItemsOnline() {
        drawer(R.id.nav_privacy_policy)
        assertNotNull(latestDialog().findViewById(R.id.webview))
        drawer(R.id.nav_ratting)
        // nextStartedActivity removes the intent it returns, so each check sees only the intent
        // started by the item just before it.
        assertEquals(Uri.parse("market://details?id=${home.packageName}"), shadowOf(home).nextStartedActivity.data)
        drawer(R.id.nav_share)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps an ACTION_SEND intent in a chooser. The inner intent is in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        drawer(R.id.note)
        assertEquals(NotificationListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun drawerItemsThatNeedTheNetworkSaySoOffline() {
        setOnline(false)
        for (item in listOf(R.id.nav_feedback, R.id.nav_privacy_policy, R.id.nav_ratting)) {
            // Reset on each round, so the toast read below comes from this item and not from the
            // previous one.
            ShadowToast.reset()
            drawer(item)
            assertEquals(home.getString(R.string.netCheck), ShadowToast.getTextOfLatestToast())
        }
        // Offline, none of the three items starts an activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun newTokenIsStored() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Called directly, as the messaging library would call it when the token changes.
        service.onNewToken("token-from-the-messaging-host")
        assertEquals("token-from-the-messaging-host", sp.getString(home, "regId"))
    }

    @Test
    fun deviceIsRegisteredThenUpdated() {
        // A fresh token per run keeps the regex below from matching an older record.
        val regId = "token-${UUID.randomUUID()}"
        sp.putString(home, "regId", regId)
        ServerUtilities.fcmRegister(home.application, home, "Register")
        // isvalid becomes 1 only after the registration reply is handled, and fcm_update is
        // expected to be set with it.
        idleUntil("the registration") { sp.getInt(home, "isvalid") == 1 }
        assertEquals(1, sp.getInt(home, "fcm_update"))
        // [^}]* lets other fields sit between the fixed ones while keeping the match inside one
        // JSON object.
        assertTrue(Regex("\"regId\":\"$regId\",\"vname\":\"1.0\",\"vcode\":\"1\"[^}]*\"via\":\"register\"")
            .containsMatchIn(backend("appgcm/gcmnumerology/register.php")))

        ServerUtilities.fcmRegister(home.application, home, "Update")
        val updated = Regex("\"regId\":\"$regId\"[^}]*\"via\":\"update\"")
        // No preference marks the update, so the wait polls the backend's record until the update
        // line appears.
        idleUntil("the update") { updated.containsMatchIn(backend("appgcm/gcmnumerology/update.php")) }
    }

    @Test
    fun refusedRegistrationLeavesTheStoredValuesAlone() {
        // No regId is put first here. The reply carries isvalid 0, and both preferences stay 0.
        ServerUtilities.fcmRegister(home.application, home, "Register")
        val reply = ViewModelProvider(home)[FCMregisterViewModel::class.java].FCMregisterOutput()
        idleUntil("the backend's answer") { reply.value != null }
        assertEquals(0, reply.value!![0].isvalid)
        assertEquals(listOf(0, 0), listOf(sp.getInt(home, "isvalid"), sp.getInt(home, "fcm_update")))
    }

    @Test
    fun emptyRepliesArePassedOnAndChangeNothing() {
        // The outputs are taken before any call. installReferrerOutput sets its value to null when
        // called, so taking it after a reply would wipe that reply.
        val registered = ViewModelProvider(home)[FCMregisterViewModel::class.java].FCMregisterOutput()
        val feedback = ViewModelProvider(home)[FeedbackViewModel::class.java].feedbackOutput()
        val referrer = home.installReferrerViewModel!!.installReferrerOutput()
        sp.putString(home, "regId", "token-${UUID.randomUUID()}")
        // Inside this block the backend answers "[]". The repository posts such a body as it is,
        // so each LiveData becomes a non-null empty list.
        withBackendAnswering("[]") {
            for (mode in listOf("Register", "Update")) {
                // Cleared between modes, so the wait sees the second reply and not the first.
                registered.value = null
                ServerUtilities.fcmRegister(home.application, home, mode)
                idleUntil("the empty $mode reply") { registered.value != null }
            }
            drawer(R.id.nav_feedback)
            sendFeedback("fine")
            idleUntil("the empty feedback reply") { feedback.value != null }
            // Replacing the client and calling the setup callback directly starts the referrer
            // upload.
            home.mReferrerClient = PlayStoreReferrer("utm_source=google")
            home.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
            idleUntil("the empty referrer reply") { referrer.value != null }
        }
        // Empty replies change none of the three flags, and the thanks toast never appears.
        assertEquals(listOf(0, 0, 0), listOf("isvalid", "fcm_update", "referrerCheck").map { sp.getInt(home, it) })
        assertNotEquals(thanks, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun installReferrerIsSentUntilTheBackendAcceptsIt() {
        val campaign = "diwali-${UUID.randomUUID()}"
        // utm_source, utm_medium and utm_campaign are expected back as ref, mm and cn in the
        // backend's record.
        home.mReferrerClient = PlayStoreReferrer("utm_source=google&utm_medium=cpc&utm_campaign=$campaign")
        home.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        idleUntil("the backend's answer") { sp.getInt(home, "referrerCheck") == 1 }
        assertTrue(backend("apps/referrer.php").contains("{\"app\":\"Numerology\",\"ref\":\"google\",\"mm\":\"cpc\",\"cn\":\"$campaign\",\"email\":\"5f3c2a1b9d8e7f60\"}"))

        // once accepted, a later start does not ask the Play Store again
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With referrerCheck at 1, a new start leaves mReferrerClient null, so the Play Store is
        // not asked again.
        assertNull(later.mReferrerClient)
    }

    @Test
    fun refusedReferrerIsTriedAgainOnTheNextStart() {
        // ANDROID_ID is overwritten before the next start. With that value, the reply is expected
        // to carry status failed.
        Settings.Secure.putString(home.contentResolver, Settings.Secure.ANDROID_ID, "")
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        later.mReferrerClient = PlayStoreReferrer("utm_source=google")
        later.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        // Taken after the call. This getter sets the value to null, and the wait below needs the
        // reply to be posted after that.
        val reply = later.installReferrerViewModel!!.installReferrerOutput()
        idleUntil("the backend's answer") { reply.value != null }
        assertEquals("failed", reply.value!![0].status)
        // A refused reply leaves referrerCheck at 0, so the start after it builds a referrer
        // client again.
        assertEquals(0, sp.getInt(home, "referrerCheck"))
        assertNotNull(Robolectric.buildActivity(MainActivity::class.java).setup().get().mReferrerClient)
    }

    @Test
    fun firstBackWarnsSecondAsksWhetherTheUserLikesTheApp() {
        // The first back press only shows a toast and keeps the activity open.
        home.onBackPressed()
        assertEquals("செயலியை விட்டு வெளியேற மீண்டும் அழுத்தவும்", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        val like = latestDialog()
        // Yes opens the store page and records likeApp 1 without finishing the activity.
        like.findViewById<Button>(R.id.yes_btn).performClick()
        idle()
        assertEquals(Uri.parse("market://details?id=${home.packageName}"), shadowOf(home).nextStartedActivity.data)
        assertFalse(like.isShowing)
        assertEquals(1, sp.getInt(home, "likeApp"))
        assertFalse(home.isFinishing)
    }

    @Test
    fun notLikingTheAppAsksForFeedbackThenExits() {
        home.onBackPressed()
        home.onBackPressed()
        // No leads to the feedback dialog. Sending it ends with the thanks toast and the activity
        // finishing.
        latestDialog().findViewById<Button>(R.id.no_btn).performClick()
        sendFeedback("too many ads ${UUID.randomUUID()}")
        idleUntil("the exit") { home.isFinishing }
        assertEquals(thanks, ShadowToast.getTextOfLatestToast())
        assertEquals(1, sp.getInt(home, "likeApp"))
    }

    @Test
    fun dismissingTheLikeDialogExitsAndLaterExitsNeedNoDialog() {
        home.onBackPressed()
        home.onBackPressed()
        // Cancelling the like dialog finishes the activity and leaves likeApp at 0.
        latestDialog().cancel()
        idle()
        assertTrue(home.isFinishing)
        assertEquals(0, sp.getInt(home, "likeApp"))

        // With likeApp already 1, a later start finishes on the second back press without any
        // dialog.
        sp.putInt(home, "likeApp", 1)
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        later.onBackPressed()
        later.onBackPressed()
        assertTrue(later.isFinishing)
    }
}
