/*
 * Room data access for notification_table. The list reads return LiveData, newest id first, and
 * requery when the table changes. Writes and getLastNotification run synchronously on the calling
 * thread, which must not be the main thread because BookmarkDB does not allow main-thread queries.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

@Dao
interface NotificationDAO {
    @Insert
    fun insert(note: NotificationEntity)

    @Delete
    fun delete(note: NotificationEntity)

    @Query("DELETE FROM notification_table")
    fun deleteAllNotification()

    @Update
    fun update(note: NotificationEntity)

    @Query("SELECT * FROM notification_table WHERE id =:notiID")
    fun getNotification(notiID: Int): LiveData<List<NotificationEntity>>

    @Query("SELECT * FROM notification_table ORDER BY id DESC")
    fun getAllNotification(): LiveData<List<NotificationEntity>>

    /**
     * Treats rows whose status is exactly 0 as unread; a row with any other status value is left
     * out.
     */
    @Query("SELECT * FROM notification_table WHERE status =0 ORDER BY id DESC")
    fun getUnReadNotification(): LiveData<List<NotificationEntity>>

    @Query("SELECT * FROM notification_table ORDER BY id DESC LIMIT 1")
    fun getLastNotification(): NotificationEntity


}
