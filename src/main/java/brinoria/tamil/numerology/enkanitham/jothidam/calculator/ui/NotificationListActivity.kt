package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity

/**
 * Top-level state lives for the whole process, not per activity instance.
 */
val notiList: ArrayList<NotificationEntity>
        = ArrayList()

val allnotiList: ArrayList<NotificationEntity>
        = ArrayList()

var checkall: Boolean
        = false

var RecylerAdapter: NotificationListActivity.recylerAdapter? = null
