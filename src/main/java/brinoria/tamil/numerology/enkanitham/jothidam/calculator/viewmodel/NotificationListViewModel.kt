/*
 * Gives screens access to stored notifications through a repository built on the notification DAO
 * from BookmarkDB. The full list is requested once in init and kept in getAll, so
 * getAllNotification returns that same LiveData on every call. getNotification and
 * getUnReadNotification go to the repository each time they are called. Insert, update, delete and
 * clear pass straight through, and this class adds no threading of its own.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.NotificationListRepository
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.NotificationDAO
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database.BookmarkDB
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

class NotificationListViewModel(application: Application) : AndroidViewModel(application) {
    val getAll : LiveData<List<NotificationEntity>>
    var notificationListRepository : NotificationListRepository

    init {
        val notificationDao : NotificationDAO = BookmarkDB.getInstance(application).NotificationDAO()
        notificationListRepository = NotificationListRepository(notificationDao)
        // This must follow the repository assignment above, since it reads
        // notificationListRepository. Kotlin also requires the val to be set here, as it has no
        // initializer.
        getAll = notificationListRepository.getAllNotification()
    }

    fun insert(note : NotificationEntity){
        notificationListRepository.insert(note)
    }

    fun update(note : NotificationEntity){
        notificationListRepository.update(note)
    }

    fun delete(note : NotificationEntity){
        notificationListRepository.delete(note)
    }

    fun deleteAllNotification(){
        notificationListRepository.deleteAllNotification()
    }

    fun getAllNotification() : LiveData<List<NotificationEntity>>{
        return getAll
    }

    /**
     * A single id still yields a list-typed LiveData, so callers read its elements rather than one
     * entity.
     */
    fun getNotification(id : Int) : LiveData<List<NotificationEntity>>{
        return notificationListRepository.getNotification(id)
    }

    fun  getUnReadNotification() : LiveData<List<NotificationEntity>>{
        return notificationListRepository.getUnReadNotification()
    }
}
