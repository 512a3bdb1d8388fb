/*
 * Application subclass whose onCreate calls NumerologyDatabase.getInstance with the application
 * context at process start, before any activity is created.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Application
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database.NumerologyDatabase

class MainApplication : Application()
{
    override fun onCreate()
    {
        super.onCreate()
        NumerologyDatabase.getInstance(this)
    }
}
