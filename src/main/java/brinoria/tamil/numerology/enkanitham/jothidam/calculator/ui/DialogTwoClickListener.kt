/*
 * Each click opens a title-less dialog where the user picks a birth date and gets one reduced
 * number. Tapping the visible date field opens a DatePickerDialog seeded from the shared Calendar
 * cal. A chosen date is written back into cal and shown in the field through activity.updateLabel.
 * On OK, every '/' and '0' is removed from the field text, which is then parsed as an Int and
 * reduced by activity.splitnumberAndSum. The result and the titles are stored through sp before
 * Result_Activity starts.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import java.util.Calendar
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class DialogTwoClickListener(private val activity: MainActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        // Created per click, so each dialog's picker first opens on today's date and afterwards on
        // the last date chosen in that dialog.
        val cal = Calendar.getInstance()
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_two_numlib)
        dialog.setCanceledOnTouchOutside(false)

        val close_btnlay = dialog.findViewById<View>(R.id.close_btnlay) as LinearLayout
        val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
        val edtxt_get = dialog.findViewById<View>(R.id.edtxt_get) as EditText
        val edtxt_getstring = dialog.findViewById<View>(R.id.edtxt_getstring) as EditText

        edtxt_get.visibility=View.VISIBLE
        // Only the date field is used here, and the plain text field from the same layout is
        // hidden.
        edtxt_getstring.visibility=View.GONE


        dialog.show()
        close_btnlay.setOnClickListener {
            dialog.dismiss()
        }


        btn_ok.setOnClickListener {
            if (!TextUtils.isEmpty(edtxt_get.text.toString())) {
                var final_date=edtxt_get.text.toString()
                // drop separators and zeros before summing the digits
                final_date= final_date.replace("[/0]".toRegex(),"")
                println("final date===$final_date")
                // For a field reading 25/10/1990 the replace leaves 251199, which is parsed and
                // passed to splitnumberAndSum.
                val month_number=activity.splitnumberAndSum(Integer.parseInt(final_date))
                println("final date result===$month_number")
                sp.putInt(activity,"share_hide", 0)
                sp.putString(activity,"button", "two")
                // Stored as text under birth_day_yy, not as an Int.
                sp.putString(activity,"birth_day_yy", month_number.toString()+"")
                sp.putString(activity,"title_tamil", "பிறந்த கூட்டு எண் பலன்கள்")

                sp.putString(activity,"share_title", "பிறந்த தேதி ")
                // The share subtitle keeps the date exactly as shown, with separators and zeros
                // included.
                sp.putString(activity,"share_title2", edtxt_get.text.toString())

                activity.startActivity(
                    Intent(activity, Result_Activity::class.java)
                   )
                dialog.dismiss()
            } else {
                Utility.toast_center(
                    activity,
                    "பிறந்த தேதி மற்றும் வருடம் உள்ளீடு செய்யவும்"
                )
            }
        }
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {

            override fun onDateSet(
                view: DatePicker?, year: Int, monthOfYear: Int,
                dayOfMonth: Int
            ) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                activity.updateLabel(edtxt_get, cal)
            }
        }

        edtxt_get.setOnClickListener {

            val datePickerDialog = DatePickerDialog(activity, dateSetListener, cal.get(
                Calendar.YEAR), cal.get(
                Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            )
            val datePicker = datePickerDialog.datePicker
            // Dates after the current moment cannot be chosen.
            datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

    }
}
