/*
 * Copies the date picked in a date picker into a calendar it shares with the picker opener, then
 * asks the outer listener's activity to show that date in the given text field.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import java.util.Calendar

internal class DobDateSetListener(private val outer: VehicleDialogClickListener,
                                  private val myCalendar: Calendar,
                                  private val dobEdit: EditText) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Calendar.MONTH is zero-based, as the picker's monthOfYear is, so the value goes in
        // unchanged.
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        outer.activity.updateLabel(dobEdit, myCalendar)
    }
}
