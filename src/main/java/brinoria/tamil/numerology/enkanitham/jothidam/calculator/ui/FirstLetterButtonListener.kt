/*
 * On each click, builds and shows a new untitled dialog with a transparent background that asks
 * for the first letter of a name. Its close area dismisses it, and its OK button passes the text
 * field and the dialog to SubmitFirstLetterClickListener, which validates the input and continues
 * from there.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

class FirstLetterButtonListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_four_numlib)
        // Touches outside the dialog do not cancel it, so a stray tap cannot throw away typed
        // text.
        dialog.setCanceledOnTouchOutside(false)
        val close_btn: LinearLayout = dialog.findViewById(R.id.close_btnlay)
        val submit: Button = dialog.findViewById(R.id.btn_ok)
        val get_firstletter: EditText = dialog.findViewById(R.id.edtxt_get)
        dialog.show()
        close_btn.setOnClickListener(DismissDialogListener(dialog))
        submit.setOnClickListener(
            SubmitFirstLetterClickListener(
                this,
                get_firstletter,
                dialog
            )
        )
    }
}
