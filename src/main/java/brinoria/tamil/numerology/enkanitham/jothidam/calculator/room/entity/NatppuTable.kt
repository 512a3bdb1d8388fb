/*
 * Room row of the natppu table, loaded from the bundled numerology.db asset and read through
 * getnatpupakaino, which matches on natpuno and sorts by pakaino and then sno.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "natppu")
data class NatppuTable(

    @PrimaryKey @ColumnInfo(name = "sno") val sno: Int,
    @ColumnInfo(name = "kootuno") val kootuno: String,
    @ColumnInfo(name = "kiragam") val kiragam: String,
    @ColumnInfo(name = "natpuno") val natpuno: String,
    @ColumnInfo(name = "pakaino") val pakaino: String

) : Parcelable
