/*
 * Opens the reference data that numerology_new_Dao reads. On first use, Room copies the bundled
 * asset into the app's database file, and later calls reuse the cached instance. The stored file
 * is checked against schema version 118, and because no migration is given, a mismatch is handled
 * destructively.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.numerology_new_Dao
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NatppuTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable

@Database(entities = [NumerologyTable::class, NatppuTable::class], version = 118, exportSchema = false)
abstract class NumerologyDatabase : RoomDatabase() {

    abstract fun Dao(): numerology_new_Dao

    companion object {
        /**
         * Serves both as the on-device file name and as the asset path copied from.
         */
        val databaseName = "numerology.db"

        @Volatile
        private var INSTANCE: NumerologyDatabase? = null
        private val LOCK = Any()

        fun getInstance(context: Context): NumerologyDatabase {
            // Returns the volatile INSTANCE without locking once it is set; only an unset INSTANCE
            // leads into LOCK.
            return INSTANCE ?: synchronized(LOCK) {
                val database = Room.databaseBuilder(
                    context, NumerologyDatabase::class.java, databaseName
                ).fallbackToDestructiveMigration().createFromAsset(databaseName).build()
                INSTANCE = database
                database
            }
        }
    }
}
