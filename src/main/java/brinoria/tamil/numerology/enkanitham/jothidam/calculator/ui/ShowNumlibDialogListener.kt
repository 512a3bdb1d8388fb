/*
 * Click handler that builds a new name-entry dialog on every click from the dialog_two_numlib
 * layout, with a transparent background and no title. Only the text field is shown. The close area
 * is wired to DismissDialogListener, and OK is wired to NameSumClickListener, which gets this
 * listener, the text field and the dialog.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

class ShowNumlibDialogListener(val activity: MainActivity) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_two_numlib)
        // A tap outside does not close the dialog, so only the close area or the OK handler can
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false)

        val closeBtnlay = dialog.findViewById<View>(R.id.close_btnlay) as LinearLayout
        val btnOk = dialog.findViewById<View>(R.id.btn_ok) as Button
        val edtxt_get: EditText = dialog.findViewById(R.id.edtxt_get) as EditText
        val edtxt_getstring: EditText = dialog.findViewById(R.id.edtxt_getstring) as EditText
        val txt_view: TextView = dialog.findViewById(R.id.txt_view) as TextView

        // Only the name field is used in this dialog
        edtxt_get.visibility = View.GONE
        edtxt_getstring.visibility = View.VISIBLE

        dialog.show()

        txt_view.text = "* உங்கள் பெயரை ஆங்கிலத்தில் உள்ளீடு செய்யவும்"
        closeBtnlay.setOnClickListener(DismissDialogListener(dialog))
        btnOk.setOnClickListener(
            NameSumClickListener(
                this,
                edtxt_getstring,
                dialog
            )
        )
    }
}
