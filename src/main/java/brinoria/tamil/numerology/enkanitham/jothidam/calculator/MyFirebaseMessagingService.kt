/*
 * Receives Firebase Cloud Messaging pushes, stores selected ones as notification records and posts
 * a system notification for them. onNewToken saves each new registration token in shared
 * preferences under "regId". onMessageReceived builds a NotificationHelper, turns the data map
 * into a JSONObject and hands it to handleDataMessage. handleDataMessage assigns an id from a
 * counter in preferences, fills a NotificationEntity, and chooses from "type" and "ntype" whether
 * to save it and which helper method and target activity to use. Any exception in that path is
 * logged and dropped.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.util.Log

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NotificationViewActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.NotificationListViewModel

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set again for every message in onMessageReceived; handleDataMessage dereferences it with !!,
     * so it must not be called before a message has arrived.
     */
    var notificationHelper: NotificationHelper? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        println("======FCM MyFirebaseMessagingService token:$token")
        sp.putString(application, "regId", token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        println("======FCM onMessageReceived remoteMessage-from:" + remoteMessage.from)
        println("======FCM onMessageReceived remoteMessage-data:" + remoteMessage.data.toString())

        notificationHelper = NotificationHelper(this)
        // Messages with an empty data map are ignored entirely, and no notification is posted for
        // them.
        if (remoteMessage.data.isNotEmpty()) {
            try {
                Log.e("Data Payload: ", remoteMessage.data.toString())
                // Each data entry becomes a string field of the JSON object that handleDataMessage
                // reads.
                val json = JSONObject(remoteMessage.data)
                Log.e("JSON_OBJECT", json.toString())
                handleDataMessage(json)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("Exception: ", "" + e.message)
            }
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun handleDataMessage(json: JSONObject) {
        // getString throws JSONException when a key is missing; all of these reads come before the
        // counter update, so a payload missing any field leaves the counter, the database and the
        // tray unchanged.
        val message = json.getString("message")
        val title = json.getString("title")
        val date = json.getString("date")
        val time = json.getString("time")
        val type = json.getString("type")
        // A malformed percent escape makes decode throw IllegalArgumentException, which is caught
        // in onMessageReceived, so nothing is saved or shown.
        val bm = URLDecoder.decode(json.getString("bm"), "UTF-8")
        val `object` = json.getString("ntype")
        val link = json.getString("url")
        json.getString("pac")
        // The id is the stored counter plus one: if "notiId" holds 4, this message gets 5 and 5 is
        // written back.
        var notiID = sp.getInt(this, "notiId")
        notiID += 1
        sp.putInt(this, "notiId", notiID)
        val notificationEntity: NotificationEntity = NotificationEntity()
        notificationEntity.notiID = notiID
        notificationEntity.title = title
        notificationEntity.bm = bm
        notificationEntity.message = message
        notificationEntity.date = date
        notificationEntity.time = time
        notificationEntity.isRead = 0
        notificationEntity.msgType = type
        notificationEntity.notiType = `object`
        notificationEntity.url = link
        // Only these types are saved; "ins", "ap" and "h" are shown but never stored.
        if (type == "s" || type == "st" || type == "w" || type == "ns") {
            // A new ViewModelStore on each call yields a fresh NotificationListViewModel that is
            // not tied to any screen.
            ViewModelProvider(
                ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(
                    application
                )
            )[NotificationListViewModel::class.java].insert(notificationEntity)
            println("====notificationEntity id:" + notificationEntity.id)
        }
        // Example: type "w" with ntype "w" and ntype "bi" cannot both hold, so type "w" with ntype
        // "w" is stored and posted through Notification_bm. Type "ns" is stored but gets no
        // notification unless ntype is "w".
        if (type == "s" || `object` == "w") {
            // Result is unused; a percent sign left in the decoded text throws here and is caught,
            // so the notification is still posted.
            try {
                URLDecoder.decode(bm, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            // "bt" and "bi" use the custom layout; any other ntype uses Notification_bm.
            if (`object` == "bt" || `object` == "bi") {
                notificationHelper!!.Notification_custom(
                    notiID, notificationEntity, sp.getInt(
                        this, "sund_chk1"
                    ), NotificationViewActivity::class.java
                )
            } else {
                notificationHelper!!.Notification_bm(
                    notiID, notificationEntity, sp.getInt(
                        this, "sund_chk1"
                    ), NotificationViewActivity::class.java
                )
            }
        } else if (type == "h") {
            // Result is unused; a percent sign left in the decoded text throws here and is caught,
            // so the notification is still posted.
            try {
                URLDecoder.decode(bm, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            if (`object` == "bt" || `object` == "bi") {
                notificationHelper!!.Notification_custom(
                    notiID,
                    notificationEntity,
                    sp.getInt(this, "sund_chk1"),
                    MainActivity::class.java
                )
            } else {
                notificationHelper!!.Notification_bm(
                    notiID,
                    notificationEntity,
                    sp.getInt(this, "sund_chk1"),
                    MainActivity::class.java
                )
            }
        } else if (type == "st") {
            notificationHelper!!.Notification_bm(
                notiID,
                notificationEntity,
                sp.getInt(this, "sund_chk1"),
                NotificationViewActivity::class.java
            )
        } else if (type == "ins" || type == "ap") {
            notificationHelper!!.Notification1(
                notiID,
                notificationEntity,
                sp.getInt(this, "sund_chk1"),
                NotificationViewActivity::class.java
            )
        }
    }
}
