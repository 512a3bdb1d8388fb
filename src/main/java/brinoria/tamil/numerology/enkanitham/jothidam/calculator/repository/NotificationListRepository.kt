package brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository

import androidx.lifecycle.LiveData

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.NotificatioDAO
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

class NotificationListRepository(var notificatioDAO: NotificatioDAO) {

    /**
     * Starts as the full list. getNotification and getUnReadNotification replace it with their own
     * query.
     */
    var getAllData: LiveData<List<NotificationEntity>>? = notificatioDAO.getAllNotification()

    fun insert(note: NotificationEntity) {
        // Writes return nothing, so callers see the change only through the LiveData queries.
        Utility.subscribeOnBackground {
            notificatioDAO.insert(note)
        }
    }

    fun update(note: NotificationEntity) {
        Utility.subscribeOnBackground {
            notificatioDAO.update(note)
        }
    }

    fun delete(note: NotificationEntity) {
        Utility.subscribeOnBackground {
            notificatioDAO.delete(note)
        }
    }

    fun deleteAllNotification() {
        Utility.subscribeOnBackground {
            notificatioDAO.deleteAllNotification()
        }
    }

    /**
     * Returns whichever query was stored last, which is not always the full list. The stored value
     * must not be null.
     */
    fun getAllNotification(): LiveData<List<NotificationEntity>> {
        return getAllData!!
    }

    fun getNotification(status: Int): LiveData<List<NotificationEntity>> {
        val notification = notificatioDAO.getNotification(status)
        getAllData = notification
        return notification!!
    }

    fun getUnReadNotification(): LiveData<List<NotificationEntity>> {
        val unReadNotification = notificatioDAO.getUnReadNotification()
        getAllData = unReadNotification
        return unReadNotification!!
    }
}
