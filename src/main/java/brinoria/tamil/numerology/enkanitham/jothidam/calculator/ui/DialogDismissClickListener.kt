/*
 * Dismisses the dialog it was given whenever the view it is attached to is clicked.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
