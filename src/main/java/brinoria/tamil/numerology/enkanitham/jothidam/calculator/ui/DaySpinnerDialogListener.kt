/*
 * Shows a month-selection dialog whose spinner is filled from activity.months; on OK, it stores
 * the chosen month and result titles through sp and opens Result_Activity. The spinner is kept in
 * activity.spinner, and its selection events go to the activity itself. This class never sets
 * activity.selected_day and only reads it when OK is pressed, so OK depends on the activity's
 * selection handling having filled that field. Closing through the close row only dismisses the
 * dialog and stores nothing.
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
import android.widget.TextView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class DaySpinnerDialogListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!
            .setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_three_numlib)
        dialog.setCanceledOnTouchOutside(false)
        val close_btnlay = dialog.findViewById(R.id.close_btnlay) as LinearLayout
        val btn_ok = dialog.findViewById(R.id.btn_ok) as Button
        val txt_info = dialog.findViewById(R.id.txt_info) as TextView
        txt_info.text = "* பிறந்த மாதத்தை உள்ளீடு செய்யவும்"
        // Replaces the activity's spinner reference with the one in this new dialog each time the
        // dialog opens.
        activity.spinner = dialog.findViewById(R.id.day_spinner) as Spinner

        dialog.show()

        val months = activity.months

        // Creating adapter for spinner
        val dataAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, months)

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        activity.spinner.setAdapter(dataAdapter)
        activity.spinner.onItemSelectedListener = activity

        close_btnlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })

        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A non-empty selected_day counts as a chosen month; otherwise a toast asks for
                // one and the dialog stays open.
                if (activity.selected_day != "") {
                    println("selected day==" + activity.selected_day)

                    sp.putInt(activity,  "share_hide", 0)
                    // The keys match the day-number flow, but the button key is nine and the value
                    // goes under birth_month.
                    sp.putString(activity,  "button", "nine")
                    sp.putString(activity,  "birth_month", activity.selected_day)
                    sp.putString(activity,  "title_tamil", "பிறந்த மாத பலன்கள்")
                    sp.putString(activity,  "share_title", "பிறந்த மாதம்")
                    sp.putString(activity,  "share_title2", activity.selected_day)
                    activity.startActivity(Intent(activity, Result_Activity::class.java))
                    dialog.dismiss()
                } else {
                    Utility.toast_center(activity, "பிறந்த மாதத்தை தேர்வு செய்யவும்")
                }
            }
        })
    }
}
