/*
 * Closes the dialog given at construction on every click, whichever view was clicked.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.view.View

class DialogFourCloseClickListener(private val dialog: Dialog) :View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
