/*
 * Keeps bookmarks and notifications in one Room file, bookmark_database, opened lazily as a single
 * process-wide instance that both DAOs come from. At schema version 2 with destructive fallback, a
 * version change without a migration drops every stored row.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.BookmarkDAO
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.NotificationDAO
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.BookmarkEntity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

@Database(entities = [BookmarkEntity::class, NotificationEntity::class], version = 2, exportSchema = false)
abstract class BookmarkDB : RoomDatabase() {

    abstract fun BookmarkDAO(): BookmarkDAO
    abstract fun NotificationDAO(): NotificationDAO

    companion object {
        private var instance: BookmarkDB? = null

        /**
         * Synchronized on the companion, so concurrent first calls build only one database; later
         * calls still take the lock.
         */
        @Synchronized
        fun getInstance(ctx: Context): BookmarkDB {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold an activity alive.
                instance = Room.databaseBuilder(
                    ctx.applicationContext, BookmarkDB::class.java,
                    "bookmark_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }
}
