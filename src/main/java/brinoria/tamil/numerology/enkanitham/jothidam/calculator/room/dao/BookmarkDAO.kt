/*
 * Room data access for bookmark_table. Writes run synchronously, so callers must stay off the main
 * thread, while the reads return LiveData that Room requeries whenever the table changes.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.BookmarkEntity

@Dao
interface BookmarkDAO {

    /**
     * Uses Room's default abort strategy, so inserting an id already present throws instead of
     * replacing the row.
     */
    @Insert
    fun insert(note: BookmarkEntity)

    @Delete
    fun delete(note: BookmarkEntity)

    @Query("DELETE FROM bookmark_table")
    fun deleteAllNotes()

    @Update
    fun update(note: BookmarkEntity)

    @Query("SELECT * FROM bookmark_table WHERE id =:bookmarkId")
    fun getbookmark(bookmarkId: Int): LiveData<List<BookmarkEntity>>

    @Query("SELECT * FROM bookmark_table")
    fun getAllbookmark(): LiveData<List<BookmarkEntity>>

}
