package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View
import android.view.View.OnClickListener

/** Simple click listener that dismisses the wrapped dialog (for the close button). */
class DismissDialogListener(private val dialog: Dialog) : OnClickListener {
    override fun onClick(p0: View?) {
        // Needed because setCanceledOnTouchOutside(false) stops taps outside from closing the
        // dialog.
        dialog.dismiss()
    }
}
