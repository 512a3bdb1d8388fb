/*
 * Defines one row of notification_table for Room and makes it Parcelable. writeToParcel flattens
 * the fields in constructor order, and the nested Creator, published as CREATOR, reads the same
 * sequence back by position, so the two must change together.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "notification_table")
data class NotificationEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    var notiID: Int? = 0,
    var title: String? = "",
    var message: String? = "",
    var bm: String? = "",
    var date: String? = "",
    var time: String? = "",
    @ColumnInfo(name = "status") @set:JvmName("setIsRead")
    var isRead: Int? = 0,
    var msgType: String? = "",
    var notiType: String? = "",
    var url: String? = "",

    @Ignore
    var ischecked: Boolean = false

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Nullable ints are written as a presence flag followed by the value
            id?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            notiID?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(title)
            writeString(message)
            writeString(bm)
            writeString(date)
            writeString(time)
            isRead?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(msgType)
            writeString(notiType)
            writeString(url)
            // Written as 1 or 0 and restored by the final readInt() != 0 check.
            writeInt(if (ischecked) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NotificationEntity> {
        override fun createFromParcel(parcel: Parcel): NotificationEntity {
            return with(parcel) {
                // Reads must follow constructor order: a parcel starting 1, 5 gives id 5, while
                // one starting 0 leaves id null and the next readInt begins notiID.
                NotificationEntity(
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<NotificationEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationEntity> = Creator()
    }
}
