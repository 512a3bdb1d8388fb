/*
 * Builds and shows the birth-date and mobile-number dialog when the attached view is clicked, then
 * checks both inputs when OK is pressed. A Calendar created on each click is shared by the
 * date-set callback and SecondDobPickerClickListener, so the picker and the callback use the same
 * instance, and activity.updateLabel fills the date field from it. On OK, the date digits and the
 * mobile digits are each summed and passed through activity.splitnumberAndSum. The results and
 * fixed titles are stored through sp, and NatpuPakai_Activity is started before the dialog is
 * dismissed. Invalid input shows a centered toast and keeps the dialog open.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import java.util.Calendar
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class BirthDateDialogListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val myCalendar = Calendar.getInstance()

        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!
            .setBackgroundDrawableResource(android.R.color.transparent)
        // requestWindowFeature must run before setContentView, otherwise Android throws because
        // content has already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_six_numlib)
        // Outside taps leave the dialog open, and the close row dismisses it explicitly.
        dialog.setCanceledOnTouchOutside(false)
        val close_btnlay = dialog.findViewById(R.id.close_btnlay) as LinearLayout
        val btn_ok = dialog.findViewById(R.id.btn_ok) as Button
        val get_dob = dialog.findViewById(R.id.edtxt_getdob) as EditText
        val get_mobileno = dialog.findViewById(R.id.edtxt_getmobileno) as EditText

        dialog.show()

        close_btnlay.setOnClickListener(DismissDialogListener(dialog))

        // DatePickerDialog reports a zero-based month, which matches Calendar.MONTH, so it is
        // stored unchanged.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            activity.updateLabel(get_dob, myCalendar)
        }
        get_dob.setOnClickListener(SecondDobPickerClickListener(this, date, myCalendar))

        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Checks run in order and stop at the first failure: empty date, empty mobile
                // number, then fewer than 10 characters, which also clears the number field.
                if (TextUtils.isEmpty(get_dob.text.toString())) {
                    Utility.toast_center(activity, "பிறந்த தேதி மற்றும் வருடம் உள்ளீடு செய்யவும்")
                } else if (TextUtils.isEmpty(get_mobileno.text.toString())) {
                    Utility.toast_center(activity, "உங்கள் கைப்பேசி(mobile) எண்ணை உள்ளிடவும்")
                } else if (get_mobileno.text.toString().length < 10) {
                    Utility.toast_center(activity, "சரியான கைப்பேசி(mobile) எண்ணை உள்ளிடவும்")
                    get_mobileno.setText("")
                } else {
                    val date = get_dob.text.toString()
                    // date str to intger
                    val final_date = date.replace("[/0]".toRegex(), "") // date(ddmmyyyy) String
                    System.out.println("final date===" + final_date)
                    val date_int = final_date.toInt()

                    // intger date to single number
                    val count = activity.splitnumberAndSum(date_int)
                    System.out.println("final date count===" + count)

                    // from mobile count
                    val num2_str = get_mobileno.text.toString()
                    // Zeros are removed before summing, and they would add nothing to the sum
                    // either way.
                    val nw  = num2_str.replace("[0]".toRegex(), "")
                    println("mobile num2_str==" + nw)
                    var sum_digits = 0

                    // Each digit character adds its value, and any other character such as + or a
                    // space is skipped; for example, 9876543210 becomes 987654321 and sums to 45.
                    for (c in nw.toCharArray()) {
                        if (c == '1') {
                            sum_digits += 1
                        } else if (c == '2') {
                            sum_digits += 2
                        } else if (c == '3') {
                            sum_digits += 3
                        } else if (c == '4') {
                            sum_digits += 4
                        } else if (c == '5') {
                            sum_digits += 5
                        } else if (c == '6') {
                            sum_digits += 6
                        } else if (c == '7') {
                            sum_digits += 7
                        } else if (c == '8') {
                            sum_digits += 8
                        } else if (c == '9') {
                            sum_digits += 9
                        } else if (c == '0') {
                            sum_digits += 0
                        }
                    }
                    println("sum_digits===" + sum_digits)
                    // A zero sum means the number held no digit other than 0, for example
                    // 0000000000, so it is rejected and the field is cleared.
                    if (sum_digits != 0) {
                        val count2 = activity.splitnumberAndSum(sum_digits)

                        // Both computed numbers, the raw date and mobile texts, and the Tamil
                        // titles are stored under fixed keys before NatpuPakai_Activity is
                        // started.
                        sp.putString(activity, "result_number1", "" + count)
                        sp.putString(activity, "result_number2", "" + count2)
                        sp.putString(activity, "title", "கைப்பேசி எண் பலன்கள்")
                        sp.putString(activity, "title_valu1", "பிறந்த தேதி கூட்டு எண்")
                        sp.putString(activity, "title_valu2", "கைப்பேசி கூட்டு எண்")
                        sp.putString(activity, "content_one", "பிறந்த தேதி ")
                        sp.putString(activity, "content_answer1", date)
                        sp.putString(activity, "content_two", "கைப்பேசி  எண் ")
                        sp.putString(activity, "content_answer2", num2_str)
                        val intent = Intent(activity, NatpuPakai_Activity::class.java)
                        activity.startActivity(intent)
                        // The dialog is dismissed only after the next activity starts, while every
                        // failed check leaves it open.
                        dialog.dismiss()
                    } else {
                        Utility.toast_center(activity, "சரியான கைப்பேசி(mobile) எண்ணை உள்ளிடவும்")
                        get_mobileno.setText("")
                    }
                }
            }
        })
    }
}
