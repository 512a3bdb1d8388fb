/*
 * Wraps NotificationDAO: each write is passed as a lambda to Utility.subscribeOnBackground instead
 * of being called directly, and each read returns the DAO's LiveData query. getAllData starts as
 * the all-notifications query but is replaced by whichever filtered query was requested last. So
 * after getNotification or getUnReadNotification, getAllNotification returns that filtered query.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository

import androidx.lifecycle.LiveData

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.NotificationDAO
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

class NotificationListRepository(var notificationDAO: NotificationDAO) {

    var getAllData: LiveData<List<NotificationEntity>>? = notificationDAO.getAllNotification()

    fun insert(note: NotificationEntity) {
        Utility.subscribeOnBackground {
            notificationDAO.insert(note)
        }
    }

    fun update(note: NotificationEntity) {
        Utility.subscribeOnBackground {
            notificationDAO.update(note)
        }
    }

    fun delete(note: NotificationEntity) {
        Utility.subscribeOnBackground {
            notificationDAO.delete(note)
        }
    }

    fun deleteAllNotification() {
        Utility.subscribeOnBackground {
            notificationDAO.deleteAllNotification()
        }
    }

    fun getAllNotification(): LiveData<List<NotificationEntity>> {
        // Throws NullPointerException if the DAO returned null for the stored query.
        return getAllData!!
    }

    fun getNotification(status: Int): LiveData<List<NotificationEntity>> {
        val notification = notificationDAO.getNotification(status)
        getAllData = notification
        // Throws NullPointerException if the DAO returns null for this status filter.
        return notification!!
    }

    fun getUnReadNotification(): LiveData<List<NotificationEntity>> {
        val unReadNotification = notificationDAO.getUnReadNotification()
        getAllData = unReadNotification
        return unReadNotification!!
    }
}
