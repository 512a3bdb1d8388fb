/*
 * Builds a new dialog on each click from dialog_two_numlib, with a transparent background and no
 * title bar, and shows only the text EditText. Its close area is wired to DismissDialogListener
 * and its OK button to NameCheckClickListener, which receives this listener so it can reach the
 * activity.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

/**
 * Opens the name-input dialog.
 */
class NameDialogOpenListener(val activity: MainActivity) : OnClickListener {
    override fun onClick(p0: View) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_two_numlib)
        // Touching outside does not close it, so it ends through the close area or a successful
        // check.
        dialog.setCanceledOnTouchOutside(false)
        val lay_close = dialog.findViewById<LinearLayout>(R.id.close_btnlay)
        val ok = dialog.findViewById<Button>(R.id.btn_ok)
        val edt1 = dialog.findViewById<EditText>(R.id.edtxt_get)
        val edt2 = dialog.findViewById<EditText>(R.id.edtxt_getstring)
        val title = dialog.findViewById<TextView>(R.id.txt_view)
        edt1.visibility = View.GONE
        edt2.visibility = View.VISIBLE
        dialog.show()
        title.setText("* உங்கள் பெயரை ஆங்கிலத்தில் உள்ளீடு செய்யவும்")
        lay_close.setOnClickListener(DismissDialogListener(dialog))
        ok.setOnClickListener(NameCheckClickListener(this, edt2, dialog))
    }
}
