/*
 * Room row of bookmark_table that is also Parcelable, so a bookmark can travel in an Intent or
 * Bundle.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "bookmark_table")
data class BookmarkEntity(
    @PrimaryKey @ColumnInfo(name = "id") var id: Int? = 0,
    @ColumnInfo(name = "title") var title: String? = "",
    @ColumnInfo(name = "content") var content: String? = "",
    @ColumnInfo(name = "image") var image: String? = ""
) : Parcelable
