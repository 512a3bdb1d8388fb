/*
 * Builds and posts the app's notifications from a NotificationEntity. Each call picks between a
 * big-text layout and a big-picture layout by the entity's notiType, and between the framework
 * Notification.Builder on Android O and later and NotificationCompat.Builder below it. Each
 * Notification_* method reads bm, title, url and notiType from the entity, gets a tap
 * PendingIntent from resultPendingIntent or resultPendingIntent1, fetches images through
 * LargeIcon, and posts through manager1. The constructor must run first: it stores the context
 * used by builders and intents, and on O and later it registers the "default" channel that every
 * builder here names.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import java.io.IOException
import java.io.InputStream
import java.net.URL

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

/**
 * Wraps the given context, so getSystemService and resources resolve through base; a null base
 * leaves those calls with nothing to delegate to.
 */
class NotificationHelper(base: Context?) : ContextWrapper(base) {
    /**
     * Channel id shared by the channel created in init and by every builder below; on O and later
     * a notification posted to a channel id that was never created is not shown.
     */
    val PRIMARY_CHANNEL: String = "default"
    var chan1: NotificationChannel? = null
    /**
     * Backing cache for manager1; it is declared above init so its null initializer runs before
     * init fills it, and moving it below init would reset it to null.
     */
    var manager: NotificationManager? = null
    /**
     * Set from base in init; the builders and TaskStackBuilder calls below unwrap it with !!, so
     * they depend on a non-null base.
     */
    var context: Context? = null

    /**
     * Lazily fetches the NotificationManager once and reuses it for every later notify and channel
     * call.
     */
    private val manager1: NotificationManager?
        get() {
            if (manager == null) {
                manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            return manager
        }

    /**
     * Tap action for entity-based notifications: the target activity is placed on top of the
     * parent chain declared for it in the manifest, so Back from it goes to that parent rather
     * than out of the app.
     */
    private fun resultPendingIntent(contentData: NotificationEntity, activity: Class<*>): PendingIntent? {
        val pending_intent = set_intent(contentData, activity)
        val stackBuilder = TaskStackBuilder.create(context!!)
        stackBuilder.addParentStack(activity)
        stackBuilder.addNextIntent(pending_intent)
        // The current time truncated to Int is the request code, so successive notifications
        // usually get distinct PendingIntents instead of one being matched and overwritten by
        // FLAG_UPDATE_CURRENT.
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Same back-stack construction as the entity version, but it carries title, message and id
     * extras built by the public set_intent overload; activity must be non-null.
     */
    fun resultPendingIntent(titt: String?, msgg: String?, idd: Int, activity: Class<*>?): PendingIntent? {
        val pending_intent = set_intent(context, idd, titt, msgg, activity)
        val stackBuilder = TaskStackBuilder.create(context!!)
        stackBuilder.addParentStack(activity!!)
        stackBuilder.addNextIntent(pending_intent)
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Tap action that opens imgg_url with ACTION_VIEW, so whichever app handles that URI opens it.
     * No parent stack is added because the target is not one of this app's activities.
     */
    fun resultPendingIntent1(imgg_url: String?): PendingIntent? {
        val pending_intent = Intent(Intent.ACTION_VIEW, Uri.parse(imgg_url))
        val stackBuilder = TaskStackBuilder.create(context!!)
        stackBuilder.addNextIntent(pending_intent)
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The entity travels as a Parcelable extra. CLEAR_TOP clears any activities above an existing
     * instance of `activity` in the task.
     */
    private fun set_intent(contentData: NotificationEntity, activity: Class<*>): Intent {
        // Receivers can tell a notification launch apart by the "via" value and the "Noti_add"
        // flag of 1; the entity is read back under the "contentData" key.
        val intent = Intent(context, activity)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("via", "Notification")
        intent.putExtra("contentData", contentData)
        intent.putExtra("Noti_add", 1)
        return intent
    }

    /**
     * Public variant that takes the context explicitly and puts plain title, message and id extras
     * instead of the entity, with the same CLEAR_TOP flag and "Noti_add" marker.
     */
    fun set_intent(context: Context?, iddd: Int, titt: String?, msgg: String?, activity: Class<*>?): Intent {
        val intent = Intent(context, activity)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("message", msgg)
        intent.putExtra("title", titt)
        intent.putExtra("idd", iddd)
        intent.putExtra("Noti_add", 1)
        return intent
    }

    /**
     * Decodes the bundled app logo on each access; used as the large icon on the pre-O paths.
     */
    private val logo1: Bitmap?
        get() = BitmapFactory.decodeResource(resources, this.logo)

    /**
     * Returns a bitmap for the notification: a downloaded image when l_icon looks like a URL,
     * otherwise the app logo. l_icon must be non-null because of the !!.
     */
    private fun LargeIcon(l_icon: String?): Bitmap? {
        var large_icon_bitmap: Bitmap? = BitmapFactory.decodeResource(resources, this.logo)
        if (l_icon!!.length > 5) {
            try {
                val i1: URL = URL(l_icon)
                // URL.content opens a connection and returns the body; for an image URL this is
                // expected to be an InputStream. A different type throws ClassCastException, which
                // is not caught here and reaches the caller's catch.
                val input: InputStream = i1.content as InputStream


                // use closes the stream even when decoding fails; decodeStream returns null for
                // bytes it cannot decode, and that null is returned as-is.
                large_icon_bitmap = input.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
                large_icon_bitmap = BitmapFactory.decodeResource(resources, this.logo)
            }
        } else large_icon_bitmap = BitmapFactory.decodeResource(resources, this.logo)
        return large_icon_bitmap
    }

    /**
     * NotificationCompat style for the pre-O builders: title as the expanded heading, txt as the
     * summary line and bm as the expanded body.
     */
    fun bigtext(title: String?, txt: String?, bm: String?): NotificationCompat.BigTextStyle {
        return NotificationCompat.BigTextStyle().setBigContentTitle(title).setSummaryText(txt).bigText(bm)
    }

    /**
     * Framework counterpart of bigtext, needed because Notification.Builder on the O and later
     * paths only accepts Notification.Style.
     */
    fun bigtext1(title: String?, txt: String?, bm: String?): Notification.BigTextStyle {
        return Notification.BigTextStyle().setBigContentTitle(title).setSummaryText(txt).bigText(bm)
    }

    /**
     * Compat big-picture style; the picture comes from LargeIcon, so this may block on a network
     * download before returning.
     */
    fun bigimg(title: String?, txt: String?, imgg: String?): NotificationCompat.BigPictureStyle {
        return NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(txt).bigPicture(LargeIcon(imgg))
    }

    /**
     * Framework big-picture style for Notification.Builder, with the same possible download
     * through LargeIcon.
     */
    fun bigimg1(title: String?, txt: String?, imgg: String?): Notification.BigPictureStyle {
        return Notification.BigPictureStyle().setBigContentTitle(title).setSummaryText(txt).bigPicture(LargeIcon(imgg))
    }

    /**
     * Builds and posts; posting again with an id that is already showing replaces that
     * notification instead of adding a new one.
     */
    fun notify(id: Int, notification: Notification.Builder) {
        manager1!!.notify(id, notification.build())
    }

    fun notify(id: Int, myNotification: Notification?) {
        manager1!!.notify(id, myNotification)
    }


    /**
     * Runs after the property initializers above it, so manager and context already hold their
     * defaults when it assigns them.
     */
    init {
        context = base
        // Notification channels exist only from API 26; below that, sound and priority are set on
        // each notification instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan1 = NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT)
            chan1!!.lightColor = (Color.GREEN)
            chan1!!.setShowBadge(true)
            chan1!!.lockscreenVisibility = (Notification.VISIBILITY_PRIVATE)
            // Creating a channel whose id already exists does not reset the importance or sound
            // the user may have changed, so building a new helper for each notification is
            // harmless here.
            manager1!!.createNotificationChannel(chan1!!)
        }
    }

    /**
     * Resource id of the app logo, used for RemoteViews images and for the fallback bitmaps.
     */
    private val logo:Int
        get() {
            return R.drawable.app_logo
        }


    /**
     * Status-bar icon used by every notification built in this helper.
     */
    private val smallIcon: Int
        get() {
            return R.drawable.noti_icon
        }


    /**
     * Posts a notification whose body is the entity's bm text. notiType "bt" gives a big-text
     * layout under the fixed Tamil heading; any other value uses bm as the title and shows the
     * image at url as a big picture. Any exception is printed and nothing is posted.
     */
    @SuppressLint("NewApi")
    fun Notification_bm(id: Int, contentData: NotificationEntity, notiSound: Int, c: Class<*>) {
        val content = contentData.bm
        val title = contentData.title
        val imgg_url = contentData.url
        val noti_det_type = contentData.notiType
        try {


            val mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            println("mUri : ${mUri}")
            // On O and later, sound and importance come from the channel registered in init; the
            // channel object built in each branch below is not passed to the manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val audioAttrib = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()

                val notificationb: Notification.Builder
                // Exact string match: a null notiType, or a case variant of "bt", takes the
                // big-picture branch.
                if (noti_det_type == "bt") {
                    @SuppressLint("WrongConstant") val chan2 = NotificationChannel(PRIMARY_CHANNEL,
                            "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT)
                    chan2.lightColor = Color.parseColor("#6460AA")
                    chan2.setShowBadge(true)
                    chan2.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttrib)
                    // The large icon is downloaded from url here, whereas the pre-O branches
                    // always use the bundled logo.
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("எண்கணிதம்")
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg_url))
                            .setGroup("" + title)
                            .setStyle(bigtext1("எண்கணிதம்", "எண்கணிதம்", content))
                            .setAutoCancel(true)
                } else {
                    @SuppressLint("WrongConstant") val chan2 = NotificationChannel(PRIMARY_CHANNEL,
                                "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT)
                    chan2.lightColor = Color.parseColor("#6460AA")
                    chan2.setShowBadge(true)
                    chan2.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttrib)
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(content)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg_url))
                            .setGroup("" + title)// multiple notification
                            .setStyle(bigimg1("எண்கணிதம்", content, imgg_url))
                            .setAutoCancel(true)
                }
                notify(id, notificationb)
            } else {
                // Below O there is no channel, so each compat builder sets sound and maximum
                // priority itself to get heads-up style delivery.
                val notificationc: Notification
                if (noti_det_type == "bt") {

                    notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                            .setSound(mUri)
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(logo1)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setContentTitle("எண்கணிதம்")
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext("எண்கணிதம்", "எண்கணிதம்", content)).build()
                    notify(id, notificationc)

                } else {

                    notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                            .setSound(mUri)
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(logo1)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setContentTitle(content)
                            .setContentText("")//  description
                            .setGroup("" + title)
                            .setStyle(bigimg("எண்கணிதம்", content, imgg_url)).build()
                    notify(id, notificationc)

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same input as Notification_bm, but it draws with custom RemoteViews layouts: a collapsed
     * view with the logo and bm text, plus an expanded view carrying the downloaded url image when
     * notiType is not "bt".
     */
    @SuppressLint("NewApi")
    fun Notification_custom(id: Int, contentData: NotificationEntity, notiSound: Int, c: Class<*>) {
        val content = contentData.bm
        val title = contentData.title
        val imgg_url = contentData.url
        val noti_det_type = contentData.notiType
        try {


            val mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                var notification: Notification? = null
                var notificationb: Notification.Builder? = null
                    // The collapsed view is built before the branch because both branches use it.
                    val collapsedView = RemoteViews(packageName, R.layout.notification_shown_st)
                    collapsedView.setImageViewResource(R.id.image, logo)
                    collapsedView.setTextViewText(R.id.title, content)
                if (noti_det_type == "bt") {
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)// multiple notification
                            .setCustomContentView(collapsedView)
                } else {
                        // The expanded layout adds the picture from LargeIcon; a short or failed
                        // url shows the logo bitmap there instead.
                        val expandedView = RemoteViews(packageName, R.layout.notification_shown_bi)
                          expandedView.setImageViewResource(R.id.image, logo)
                          expandedView.setTextViewText(R.id.title, content)
                          expandedView.setImageViewBitmap(R.id.imgg, LargeIcon(imgg_url))
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(smallIcon)
                            .setGroup("" + title)// multiple notification
                             .setColor(Color.parseColor("#6460AA"))
                             .setCustomContentView(collapsedView)
                             .setCustomBigContentView(expandedView)
                }
                    // The remaining options are written straight to the built Notification's
                    // public fields instead of through the builder; the tap intent and auto-cancel
                    // are only added at this point.
                    notification = notificationb!!.build()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority = notification.priority or Notification.PRIORITY_MAX
                }

                // OR-ing keeps any defaults the builder already set and adds default lights.
                notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL // auto cancel
                // Tapping opens the entity's activity with the back stack from
                // resultPendingIntent.
                notification.contentIntent = resultPendingIntent(contentData, c) // when touch

                manager1!!.notify(id, notification)

            } else {
                // Compat path for pre-O devices: setContent supplies the collapsed layout and
                // setCustomBigContentView the expanded one.
                var notification: Notification? = null
                var notificationc: NotificationCompat.Builder? = null
                val collapsedView = RemoteViews(packageName, R.layout.notification_shown_st)
                collapsedView.setImageViewResource(R.id.image, logo)
                collapsedView.setTextViewText(R.id.title, content)
                if (noti_det_type == "bt") {
                     notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                        .setSmallIcon(smallIcon)
                        .setColor(Color.parseColor("#6460AA"))
                        .setGroup("" + title)// multiple notification
                        .setContent(collapsedView)

                } else {
                    val expandedView = RemoteViews(packageName, R.layout.notification_shown_bi)
                    expandedView.setImageViewResource(R.id.image, logo)
                    expandedView.setTextViewText(R.id.title, content)
                    expandedView.setImageViewBitmap(R.id.imgg, LargeIcon(imgg_url))
                     notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                        .setSmallIcon(smallIcon)
                        .setColor(Color.parseColor("#6460AA"))
                        .setGroup("" + title)// multiple notification
                        .setContent(collapsedView)
                        .setCustomBigContentView(expandedView)
                }

                notification = notificationc!!.build()
                // notiSound 0 selects the system default sound flag; any other value sets the
                // default notification ringtone URI directly.
                if (notiSound == 0) {
                    notification.defaults = notification.defaults or Notification.DEFAULT_SOUND
                } else {
                    notification.sound = mUri
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority = notification.priority or Notification.PRIORITY_MAX
                }

                notification.defaults = notification.defaults or Notification.DEFAULT_SOUND
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL // auto cancel
                notification.contentIntent = resultPendingIntent(contentData, c) // when touch

                manager1!!.notify(id, notification)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Variant that uses the entity's title as the heading. For "bt" it shows a big-text card whose
     * body is empty and opens the entity's activity; for other types it shows the url image and,
     * when tapped, opens the bm text as a URI with ACTION_VIEW.
     */
    @SuppressLint("NewApi")
    fun Notification1(id: Int, contentData: NotificationEntity, notiSound: Int, c: Class<*>) {
        val content = contentData.bm
        val title = contentData.title
        val imgg_url = contentData.url
        val noti_det_type = contentData.notiType
        try {


            val mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val audioAttrib = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()

                val notificationb: Notification.Builder
                // "bt" keeps the in-app tap target, while every other notiType sends the tap
                // outside the app through resultPendingIntent1.
                if (noti_det_type == "bt") {

                    @SuppressLint("WrongConstant") val chan2 = NotificationChannel(PRIMARY_CHANNEL,
                            "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT)

                    chan2.lightColor = Color.parseColor("#6460AA")
                    chan2.setShowBadge(true)
                    chan2.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttrib)
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg_url))
                            .setGroup("" + title)// multiple notification
                            .setStyle(bigtext1(title, "எண்கணிதம்", ""))
                            .setAutoCancel(true)
                } else {

                    @SuppressLint("WrongConstant") val chan2 = NotificationChannel(PRIMARY_CHANNEL,
                            "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT)

                    chan2.lightColor = Color.parseColor("#6460AA")
                    chan2.setShowBadge(true)
                    chan2.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttrib)
                    // Here bm is passed as the link to open, so for non-"bt" entities bm is
                    // expected to hold a URI string rather than display text.
                    notificationb = Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(content)) // opens the link
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg_url))
                            .setGroup("" + title)// multiple notification
                            .setStyle(bigimg1(title, "எண்கணிதம்", imgg_url))
                            .setAutoCancel(true)
                }

                notify(id, notificationb)


            } else {


                val notificationc: Notification
                if (noti_det_type == "bt") {

                    // Pre-O big-text version: bundled logo as the large icon, explicit sound and
                    // maximum priority, and the in-app tap target.
                    notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                            .setSound(mUri)
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(logo1)
                            .setAutoCancel(true)//remove notification after touching or swapping
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(contentData, c))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + title)// multiple notification
                            .setStyle(bigtext(title, "எண்கணிதம்", ""))
                            .build()
                    notify(id, notificationc)

                } else {

                    // Pre-O big-picture version; the tap opens bm as a link, matching the O and
                    // later branch above.
                    notificationc = NotificationCompat.Builder(context!!, PRIMARY_CHANNEL)
                            .setSound(mUri)
                            .setSmallIcon(smallIcon)
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(logo1)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(content)) // opens the link
                            .setContentTitle(title) //title
                            .setGroup("" + title)// multiple notification
                            .setContentText("") //description
                            .setStyle(bigimg(title, "எண்கணிதம்", imgg_url))
                            .build()
                    notify(id, notificationc)

                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
