/*
 * Each click builds and shows a new dialog from dialog_one_numlib. The dialog has no title and a
 * transparent window background, and a touch outside it does not close it. The OK button goes to
 * DayInputOkListener with this listener, the text field and the dialog. The close area goes to
 * DismissDialogListener.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

class DialogOneClickListener(val activity: MainActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Android requires window features to be requested before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_one_numlib)
        dialog.setCanceledOnTouchOutside(false)

        val edtxt_get = dialog.findViewById<View>(R.id.edtxt_get) as EditText
        val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
        val close_btnlay = dialog.findViewById<View>(R.id.close_btnlay) as LinearLayout


        dialog.show()

        btn_ok.setOnClickListener(DayInputOkListener(this,edtxt_get,dialog))

        close_btnlay.setOnClickListener(DismissDialogListener(dialog))
    }

}
