/*
 * Tests the app's notification features under Robolectric. Messages go through
 * MyFirebaseMessagingService's onMessageReceived and are checked in the shadow notification
 * manager and in the Room notification table. Rows stored straight through the DAO drive
 * NotificationListActivity, NotificationViewActivity, the home badge and the banners. start()
 * resets the state the tests share: the table and its id sequence, the globals checkall and
 * notiList, the agreed terms and an online network. Room answers on other threads, so reads go
 * through stored(), and screens are checked after idleUntil pumps the main looper until a
 * condition holds.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database.BookmarkDB
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.Enkanitham_Activity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NatpuPakai_Activity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NotificationListActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NotificationViewActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.Result_Activity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.ReviewFlowListener
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.checkall
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.notiList
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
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

/**
 * Pushed messages, the unread badge, the notification list and view, the review prompt and the
 * banners.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    /**
     * Both are getters, so each use looks up the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = BookmarkDB.getInstance(app).NotificationDAO()
    /**
     * Milliseconds per day, 86,400,000, as a Long so days * day is computed in Long: daysAgo(400)
     * needs 34,560,000,000, which would overflow an Int.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun start() {
        giveTheDeviceAnId()
        setOnline(true)
        // Marks the terms agreed, so starting MainActivity shows no terms dialog.
        sp.putString(app, "firstTermsCondition", "OK")
        // checkall and notiList are top-level selection state of the ui package; they outlive a
        // single test, so each test clears them.
        checkall = false
        notiList.clear()
        // as on a new install: no rows, and row ids that start again at 1 like the app's notiId counter
        thread {
            val db = BookmarkDB.getInstance(app).openHelper.writableDatabase
            db.execSQL("DELETE FROM notification_table")
            db.execSQL("DELETE FROM sqlite_sequence")
        }.join()
    }

    /**
     * Formats the date a given number of days before now as dd/MM/yyyy in the default time zone,
     * the form used in the date field of pushed messages; daysAgo(0) is today.
     */
    private fun daysAgo(days: Int) = SimpleDateFormat("dd/MM/yyyy").format(Date(System.currentTimeMillis() - days * day))

    /**
     * Builds an entity with the defaults the tests rely on: unread, dated yesterday at 10:30, with
     * the Bamini text jkpo; as its message, so usually only bm differs between rows.
     */
    private fun row(bm: String, date: String = daysAgo(1), time: String = "10:30", message: String = "jkpo;", read: Int = 0) =
        NotificationEntity(notiID = 0, title = "t", message = message, bm = bm, date = date, time = time, isRead = read, msgType = "s", notiType = "bt")

    /**
     * Inserts on a separate thread and joins it, so the rows are written before the next step
     * reads or waits for them.
     */
    private fun store(vararg rows: NotificationEntity) = thread { rows.forEach { dao.insert(it) } }.join()

    /**
     * Reads the whole table through the DAO's LiveData, which delivers only while observed: it
     * observes forever, pumps the main looper until a list arrives, then detaches. The list is in
     * the DAO's order, which the tests expect to be newest first.
     */
    private fun stored(): List<NotificationEntity> {
        val live = dao.getAllNotification()
        var rows: List<NotificationEntity>? = null
        val observer = Observer<List<NotificationEntity>> { rows = it }
        live.observeForever(observer)
        idleUntil("the stored rows") { rows != null }
        live.removeObserver(observer)
        return rows!!
    }

    /** A message as the messaging host delivers it; returns the id it is posted under. */
    private fun push(type: String, ntype: String, bm: String = "செய்தி $type/$ntype"): Int {
        // date is today; type and ntype are the pair the tests vary to choose how a message is
        // posted and stored; url is left empty and pac is this app's package.
        val data = mapOf("message" to "jkpo;", "title" to "எண்கணிதம்", "date" to daysAgo(0), "time" to "09:15", "type" to type,
            "bm" to bm, "ntype" to ntype, "url" to "", "pac" to app.packageName)
        // create() gives the service its onCreate before onMessageReceived is called directly.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("numerology@fcm").setData(data).build())
        // The id is read from the notiId preference after the call, so it only matches this
        // message when no other message is handled in between.
        return sp.getInt(app, "notiId")
    }

    /**
     * The shadow notification manager returns null for an id with nothing posted, which the tests
     * use to check the unposted types.
     */
    private fun posted(id: Int): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    /**
     * The Intent the notification's content PendingIntent would fire, taken from its shadow's
     * saved intents.
     */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntents.last()

    /**
     * RecyclerView makes no child views until it is measured and laid out; the tests assume every
     * stored row fits in this 1080 by 1920 frame.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun listScreen(rows: Int): Pair<NotificationListActivity, RecyclerView> {
        val screen = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows arrive from Room asynchronously, so the screen is only returned once the adapter
        // holds exactly the expected count.
        idleUntil("$rows rows") { list.adapter!!.itemCount == rows }
        return screen to list
    }

    @Test
    fun pushedMessageIsStoredAndPostedToOpenInTheNotificationView() {
        val id = push("s", "bt")
        val notification = posted(id)!!
        // An s/bt message uses the notification_shown_st custom layout.
        assertEquals(R.layout.notification_shown_st, notification.contentView.layoutId)
        // lights are a default; the alert is not repeated until the user responds
        assertEquals(Notification.DEFAULT_LIGHTS to 0, (notification.defaults and Notification.DEFAULT_LIGHTS) to (notification.flags and Notification.FLAG_INSISTENT))
        val opens = notification.opens()
        assertEquals(NotificationViewActivity::class.java.name, opens.component!!.className)
        assertEquals("Notification", opens.getStringExtra("via"))
        // The row is written on another thread, so it is waited for before it is read.
        idleUntil("the stored message") { stored().isNotEmpty() }
        val row = stored().single()
        // The stored row's notiID equals the notification id, so a row and its notification share
        // one number, and a new message is stored unread.
        assertEquals(listOf(id, "செய்தி s/bt", "jkpo;", 0), listOf(row.notiID, row.bm, row.message, row.isRead))
    }

    @Test
    fun whichMessagesAreStoredAndWhichNotificationEachGets() {
        // Eight messages with different type/ntype pairs; the ap message passes its URL as bm.
        val bigPicture = push("s", "bi")
        val strip = push("st", "bt")
        val unposted = listOf(push("w", "x"), push("ns", "bt"))
        val shown = push("ns", "w")
        val home = push("h", "bt")
        val install = push("ins", "bt")
        val link = push("ap", "pic", "https://example.org/offer")

        assertEquals(R.layout.notification_shown_bi, posted(bigPicture)!!.bigContentView.layoutId)
        assertEquals("எண்கணிதம்", posted(strip)!!.extras.getString(Notification.EXTRA_TITLE))
        // w/x and ns/bt are stored (see below) but not posted, while ns/w is posted.
        unposted.forEach { assertNull(posted(it)) }
        assertEquals(NotificationViewActivity::class.java.name, posted(shown)!!.opens().component!!.className)
        // h opens MainActivity, and ap opens its bm as a URL with ACTION_VIEW instead of the
        // notification view.
        assertEquals(MainActivity::class.java.name, posted(home)!!.opens().component!!.className)
        assertEquals(NotificationViewActivity::class.java.name, posted(install)!!.opens().component!!.className)
        assertEquals(Intent.ACTION_VIEW to "https://example.org/offer", posted(link)!!.opens().let { it.action to it.dataString })

        // Only five of the eight are stored: the h, ins and ap messages are posted but leave no
        // row.
        idleUntil("the stored messages") { stored().size == 5 }
        // stored() is newest first, so it is reversed to match the push order.
        assertEquals(listOf("s", "st", "w", "ns", "ns"), stored().map { it.msgType }.reversed())
    }

    @Test
    fun messageWhoseTextHoldsAPercentSignIsStillPosted() {
        // Both the s and h types must still post a notification when bm holds a percent sign.
        for (type in listOf("s", "h")) {
            val id = push(type, "bt", "100%25 வெற்றி")
            assertNotNull("type $type", posted(id))
        }
    }

    @Test
    fun badgeCountsTheUnreadNotifications() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = home.findViewById<TextView>(R.id.noti_count_txt)
        assertEquals(View.GONE, badge.visibility)
        // Four rows, one of them already read (isRead 1), so three are unread; the badge updates
        // from another thread, hence the wait.
        store(row("a"), row("b"), row("c", read = 1), row("d"))
        idleUntil("the badge") { badge.visibility == View.VISIBLE }
        assertEquals("3", badge.text.toString())
        // Seven more unread rows make ten, which the badge shows as 9+.
        store(*(1..7).map { row("more $it") }.toTypedArray())
        idleUntil("the badge at ten") { badge.text.toString() == "9+" }
    }

    @Test
    fun listShowsTheRowsWithTheirFriendlyTime() {
        // Rows dated 400, 45, 5, 1 and 0 days back; only today's row gets its own time, 14:05.
        store(row("old", daysAgo(400)), row("month", daysAgo(45)), row("week", daysAgo(5)), row("yesterday", daysAgo(1)),
            row("today", daysAgo(0), "14:05"))
        val (_, list) = listScreen(5)
        // Newest first, each row's bm followed by its time text. Today's row shows its time in
        // twelve-hour form, 14:05 as 02 : 05 PM; the older rows show how long ago they are, by
        // day, month or year.
        assertEquals(
            listOf("today", "இன்று 02 : 05 PM", "yesterday", "ஒரு நாள் முன்பு", "week", "5 நாட்கள் முன்பு",
                "month", "ஒரு மாதம் முன்பு", "old", "ஒரு வருடம் முன்பு"),
            list.rows().flatMap { listOf(it.findViewById<TextView>(R.id.bm_txt).text.toString(), it.findViewById<TextView>(R.id.time_txt).text.toString()) }
        )
    }

    @Test
    fun longPressSelectsOneRowAndDeletesItAfterTheConfirmDialog() {
        // Listed newest first as third, second, first, so rows()[1] is second.
        store(row("first"), row("second"), row("third"))
        val (screen, list) = listScreen(3)
        list.rows()[1].performLongClick()
        val rows = list.rows()
        // A long press enters selection mode: every row shows its checkbox, and only the pressed
        // row is in notiList.
        assertEquals(listOf(true, true, true), rows.map { it.findViewById<CheckBox>(R.id.checkBox).visibility == View.VISIBLE })
        assertEquals(listOf("second"), notiList.map { it.bm })
        // in selection mode a tap toggles a row instead of opening it
        rows[0].findViewById<View>(R.id.root_cardview).performClick()
        // The two taps select third and then unselect it, leaving notiList as it was and starting
        // no activity.
        rows[0].findViewById<View>(R.id.root_cardview).performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(listOf("second"), notiList.map { it.bm })

        // Delete asks first; only the dialog's yes button removes the selected rows.
        screen.findViewById<View>(R.id.delete_img).performClick()
        latestDialog().findViewById<Button>(R.id.yes_btn).performClick()
        idleUntil("the deletion") { list.adapter!!.itemCount == 2 }
        // Only second is gone; the other two keep their newest-first order.
        assertEquals(listOf("third", "first"), stored().map { it.bm })
    }

    @Test
    fun selectAllDeletesEverythingAndShowsTheEmptyState() {
        store(row("first"), row("second"))
        val (screen, list) = listScreen(2)
        val all = screen.findViewById<CheckBox>(R.id.allCheckBox)
        // The select-all box puts every row in notiList; idle() runs pending main-looper work
        // before the count is read.
        all.performClick()
        idle()
        assertEquals(2, notiList.size)
        // unchecking one row turns select-all off
        list.rows()[0].findViewById<CheckBox>(R.id.checkBox).performClick()
        assertEquals(false to 1, all.isChecked to notiList.size)
        // Checking select-all again selects both rows before the delete.
        all.performClick()
        idle()
        screen.findViewById<View>(R.id.delete_img).performClick()
        latestDialog().findViewById<Button>(R.id.yes_btn).performClick()
        idleUntil("the empty list") { list.adapter!!.itemCount == 0 }
        // With no rows left, the empty-state view shows and the delete bar is hidden.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_listrecord).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.delete_lay).visibility)
    }

    @Test
    fun backLeavesSelectionModeBeforeTheScreen() {
        store(row("only"))
        val (screen, list) = listScreen(1)
        list.rows()[0].performLongClick()
        // The first back only leaves selection mode (checkall false, screen still open); the
        // second back finishes the screen.
        screen.onBackPressed()
        assertEquals(listOf(false, false), listOf(checkall, screen.isFinishing))
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun tappingARowOpensItAndTheViewMarksItRead() {
        // A pushed message gives the single row, stored unread.
        push("s", "bt", "unread news")
        val (screen, list) = listScreen(1)
        list.rows()[0].findViewById<View>(R.id.root_cardview).performClick()
        val opens = shadowOf(screen).nextStartedActivity
        // Opened from the list, the view gets via notiList, where the notification's intent
        // carries Notification.
        assertEquals("notiList", opens.getStringExtra("via"))

        val view = Robolectric.buildActivity(NotificationViewActivity::class.java, opens).setup().get()
        assertEquals("unread news", view.findViewById<TextView>(R.id.title_txt).text.toString())
        // The message goes into the web view as HTML data that ends with a <br> and the message
        // text before </body>.
        assertTrue(shadowOf(view.findViewById<WebView>(R.id.msg_webview)).lastLoadDataWithBaseURL.data.contains("<br>jkpo;</body>"))
        // Opening the view sets isRead to 1 in the background.
        idleUntil("the row marked read") { stored().single().isRead == 1 }
        view.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(view.isFinishing)
    }

    @Test
    fun linkMessageOpensThePageAndBackFromANotificationGoesHome() {
        // A message that is a URL makes the view load that page rather than HTML data.
        store(row("offer", message = "https://example.org/offer"))
        // Read back so the entity carries the id Room gave it.
        val entity = stored().single()
        val view = Robolectric.buildActivity(NotificationViewActivity::class.java,
            Intent(app, NotificationViewActivity::class.java).putExtra("via", "Notification").putExtra("contentData", entity)).setup().get()
        assertEquals("https://example.org/offer", shadowOf(view.findViewById<WebView>(R.id.msg_webview)).lastLoadedUrl)
        // When opened via Notification, back starts MainActivity.
        view.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(view).nextStartedActivity.component!!.className)
    }

    @Test
    fun sharedMessageIsConvertedFromBaminiKeepingTheTtParts() {
        // The message mixes Bamini text with a <tt> part that must not be converted.
        store(row("பகிர்வு", message = "jkpo; vz; <tt>A+B #1</tt>"))
        val entity = stored().single()
        val target = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "org.example.chat"
                name = "org.example.chat.Share"
                applicationInfo = ApplicationInfo().apply { packageName = "org.example.chat" }
            }
        }
        // Registers one app that accepts ACTION_SEND with text/plain, so the share dialog has that
        // app to list at position 0.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), target)
        val view = Robolectric.buildActivity(NotificationViewActivity::class.java,
            Intent(app, NotificationViewActivity::class.java).putExtra("via", "notiList").putExtra("contentData", entity)).setup().get()
        view.findViewById<View>(R.id.fab_share).performClick()
        val apps = latestDialog().findViewById<ListView>(R.id.share_list)
        apps.performItemClick(null, 0, 0)
        val sent = shadowOf(view).nextStartedActivity
        assertEquals("org.example.chat", sent.`package`)
        // The shared text is bm, a blank line, then the message: jkpo; vz; becomes தமிழ் எண்,
        // while the <tt> part keeps its Latin letters, loses its tags and has + and #
        // percent-encoded as %2B and %23.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("பகிர்வு\n\nதமிழ் எண் A%2BB %231"))
    }

    @Test
    fun bannersShowOnlineAndHideOffline() {
        // The view screen needs an entity in its intent, so one row is stored and read back.
        val entity = row("banner").also { store(it) }.let { stored().single() }
        val viewIntent = Intent(app, NotificationViewActivity::class.java).putExtra("via", "notiList").putExtra("contentData", entity)
        // Each screen is built by a lambda, so all six are started again after each setOnline
        // call.
        val screens: List<() -> Activity> = listOf(
            { Robolectric.buildActivity(MainActivity::class.java).setup().get() },
            { Robolectric.buildActivity(Result_Activity::class.java).setup().get() },
            { Robolectric.buildActivity(NatpuPakai_Activity::class.java).setup().get() },
            { Robolectric.buildActivity(Enkanitham_Activity::class.java).setup().get() },
            { Robolectric.buildActivity(NotificationListActivity::class.java).setup().get() },
            { Robolectric.buildActivity(NotificationViewActivity::class.java, viewIntent).setup().get() }
        )
        for (online in listOf(true, false)) {
            setOnline(online)
            val shown = screens.map { it().findViewById<View>(R.id.ads_layview).visibility }
            // Online, every screen's ads_layview is visible; offline, every one is gone.
            assertEquals(screens.map { if (online) View.VISIBLE else View.GONE }, shown)
        }
    }

    @Test
    fun reviewFlowStoresThatTheReviewIsDone() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // FakeReviewManager from Play Core's testing package provides a review flow without the
        // Play Store; the listener gets the activity and the manager.
        val manager = FakeReviewManager(home)
        manager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(home, manager))
        // The listener must store review_completed under review_complete once the flow completes.
        idleUntil("the review flow") { sp.getString(home, "review_complete") == "review_completed" }
    }
}
