/*
 * Lets the user pick one of the activities that accept a plain-text send, then shares a title and
 * content with it. shareDialog stores the result of showAllShareApp in the shared listApp, and
 * both listAdapter and the click handler index that list by position, so it must be set before the
 * adapter is attached. share then builds the intent for the chosen package.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

object ShareApp {

    /**
     * Replaced on each shareDialog call, and read by both the click handler and listAdapter.
     */
    var listApp: List<ResolveInfo>? = null

    fun shareDialog(context: Context, titleStr: String, contentStr: String) {
        // Assigned before the adapter is built, because listAdapter reads listApp and does not
        // take a list of its own.
        listApp = showAllShareApp(context)
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.share_dialog)
        dialog.show()
        if (listApp != null) {
            val listAdapter = ShareApp.listAdapter(context)
            dialog.findViewById<ListView>(R.id.share_list).adapter = listAdapter

            // The clicked position indexes listApp directly, so it matches the row that
            // listAdapter drew for that position.
            dialog.findViewById<ListView>(R.id.share_list).onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    share(listApp!![position], titleStr, contentStr, context)
                    dialog.dismiss()
                }
        }
    }

    /**
     * Routes by the chosen activity's package name. Each matched case starts its own intent and
     * returns early, so only unmatched packages reach the generic send below.
     */
    internal fun share(appInfo: ResolveInfo, titleStr: String, contentStr: String, context: Context) {
        println("activityInfo.packageName: " + appInfo.activityInfo.packageName)

        when (appInfo.activityInfo.packageName) {

            "com.whatsapp",
            -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/*"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                val uri =
                    Uri.parse("whatsapp://send?text=தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n " + "\n" + " எண்கணிதம் \n\n" + titleStr + "\n\n" + contentStr + "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n ")

                sendIntent.action = Intent.ACTION_VIEW
                sendIntent.setData(uri)
                sendIntent.setPackage("com.whatsapp")
                context.startActivity(sendIntent)
                return
            }

            "com.whatsapp.w4b",
            -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/*"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
                val uri =
                    Uri.parse("whatsapp://send?text=தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n " + "\n" + " எண்கணிதம் \n\n" + titleStr + "\n\n" + contentStr + "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n ")
                sendIntent.action = Intent.ACTION_VIEW
                sendIntent.setData(uri)
                sendIntent.setPackage("com.whatsapp.w4b")
                context.startActivity(sendIntent)
                return
            }
            "com.google.android.apps.maps",
            -> {
                val sharingIntent = Intent()
                sharingIntent.setComponent(ComponentName("com.google.android.apps.docs", "com.google.android.apps.docs.app.SendTextToClipboardActivity"))

                sharingIntent.setAction(Intent.ACTION_SEND)
                sharingIntent.setType("text/plain")
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "text to copy to clipboard")
                context.startActivity(sharingIntent)
                return
            }
        }
        // The message is the same fixed Tamil text placed before the title and again after the
        // content, with a blank line between the title and the content.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "எண்கணிதம்")
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n " + "\n" + "எண்கணிதம் \n\n" + titleStr + "\n\n" + contentStr + "தங்களின் எண்கணித பலனை தெரிந்துகொள்ள இப்போதே இலவசமாக டவுன்லோட் செய்யுங்கள் !\n https://bit.ly/3ee24AF \n "
        )
        // Restricting the intent to this package sends it straight to the chosen app instead of
        // through the system chooser.
        sendIntent.setPackage("" + appInfo.activityInfo.packageName)
        sendIntent.type = "text/*"
        context.startActivity(sendIntent)
    }

    /**
     * Matches activities by the ACTION_SEND action and the text/plain type only. The extra text
     * plays no part in intent resolution.
     */
    fun showAllShareApp(context: Context): List<ResolveInfo> {
        val share = Intent(Intent.ACTION_SEND, null)
        share.putExtra(Intent.EXTRA_TEXT, "This is my text to send.")
        share.setType("text/plain")
        val packageManager = context.packageManager
        val resInfoList = packageManager.queryIntentActivities(share, 0)
        return resInfoList
    }

    /**
     * Shows each entry of listApp with its icon, label and package name. Both getCount and getView
     * require listApp to be set.
     */
    class listAdapter(val context: Context) : BaseAdapter() {

        var pm: PackageManager? = null
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call, and convertView is not reused.
            val v = LayoutInflater.from(context).inflate(R.layout.layout_share_app, parent, false)

            val info = listApp!![position]
            pm = context.packageManager
            v.findViewById<ImageView>(R.id.iv_logo).setImageDrawable(info.loadIcon(pm))
            var tv = v.findViewById<TextView>(R.id.tv_app_name)
            tv.text = info.loadLabel(pm)
            tv = v.findViewById<TextView>(R.id.tv_app_package_name)
            tv.text = info.activityInfo.packageName
            return v
        }

        /**
         * Returns the position, not the ResolveInfo. The click handler reads listApp instead of
         * calling this.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getCount(): Int {
            return listApp!!.size
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

    }

}
