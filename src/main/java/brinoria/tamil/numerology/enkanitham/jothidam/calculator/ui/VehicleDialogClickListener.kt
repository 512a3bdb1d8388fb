/*
 * Builds and shows the vehicle-number dialog on every click, then wires its close area, OK button
 * and date field to helper listeners. Each click creates a new calendar that the date-set listener
 * and the picker opener share, so within one dialog the picker reopens on the last chosen date.
 * Two one-element arrays go to the submit listener as mutable holders for the parsed letters and
 * digits, and they keep their values across repeated OK clicks on the same dialog.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import java.util.Calendar
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

internal class VehicleDialogClickListener(val activity: MainActivity) : View.OnClickListener {
    private lateinit var myCalendar: Calendar
    private lateinit var digitvechileno: EditText
    var vechileno: EditText? = null
    var btnok: Button? = null
    var dialog: Dialog? = null

    override fun onClick(v: View) {
        // Fresh holders for the parsed vehicle letters and digits on every dialog
        val strname = arrayOf("")
        val digitstring = arrayOf("")
        myCalendar = Calendar.getInstance()

        dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_five_numlib)
        dialog!!.setCanceledOnTouchOutside(false)
        val closeBtnlay = dialog!!.findViewById<LinearLayout>(R.id.close_btnlay)
        btnok = dialog!!.findViewById(R.id.btn_ok)
        // This field holds the birth date and is filled only through the date picker attached
        // below; the submit listener reads it as the birth date.
        digitvechileno = dialog!!.findViewById(R.id.edtxt_getdob)
        vechileno = dialog!!.findViewById(R.id.edtxt_getvechileno)

        dialog!!.show()

        closeBtnlay.setOnClickListener(DismissDialogListener(dialog!!))


        val submit = VehicleSubmitClickListener(this, digitvechileno, vechileno!!, strname, digitstring, dialog!!)
        btnok!!.setOnClickListener(submit)


        val date = DobDateSetListener(this, myCalendar, digitvechileno)
        digitvechileno.setOnClickListener(DobPickerClickListener(this, date, myCalendar))
    }
}
