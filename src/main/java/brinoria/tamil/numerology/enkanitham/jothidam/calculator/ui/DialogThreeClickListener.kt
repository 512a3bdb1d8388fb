/*
 * Each click opens a title-less dialog with a spinner of activity.week_days. It stores that
 * spinner in activity.spinner and makes the activity its selection listener. The OK button reads
 * activity.selected_day, which this code never writes itself. An empty string counts as no choice
 * and brings a toast. A non-empty day is saved with display titles through sp, then
 * Result_Activity is started and the dialog is closed.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class DialogThreeClickListener(private val activity: MainActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_three_numlib)
        dialog.setCanceledOnTouchOutside(false)

        val close_btnlay = dialog.findViewById<View>(R.id.close_btnlay) as LinearLayout
        val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
        // The activity field is replaced on every opening, so it points at the spinner of the
        // latest dialog.
        activity.spinner= dialog.findViewById<View>(R.id.day_spinner) as Spinner
        dialog.show()
        val dataAdapter = ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_item, activity.week_days
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // attaching data adapter to spinner
        activity.spinner!!.adapter = dataAdapter
        activity.spinner!!.onItemSelectedListener=activity

        close_btnlay.setOnClickListener {
            dialog.dismiss()
        }
        btn_ok.setOnClickListener {

            if (activity.selected_day!= "") {
                println("selected day==${activity.selected_day}")
                   sp.putInt(activity,"share_hide",0)
                   // Storing "three" under the "button" key marks this dialog as the source, and
                   // DialogTwoClickListener writes "two" to the same key.
                   sp.putString(activity,"button","three")
                   sp.putString(activity,"day_of_birth",activity.selected_day)
                   sp.putString(activity,"title_tamil", "பிறந்த கிழமை பலன்கள்")

                   sp.putString(activity,"share_title", "பிறந்த கிழமை ")
                   sp.putString(activity,"share_title2", activity.selected_day)

                   // Every preference is written before Result_Activity is launched.
                   activity.startActivity(Intent(activity, Result_Activity::class.java))
                   dialog.dismiss()
            } else {
                Utility.toast_center(activity,"பிறந்த கிழமையை தேர்வு செய்யவும்")
            }

        }

    }
}
