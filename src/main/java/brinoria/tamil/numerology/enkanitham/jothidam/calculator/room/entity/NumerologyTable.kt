/*
 * Maps a row of the numerology table to an immutable Room entity keyed by sno and makes it
 * Parcelable. writeToParcel writes a presence flag for the nullable sno and then seven strings,
 * and Creator reads them back by position into the constructor, so field order in both must stay
 * aligned.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * sno is the primary key without autoGenerate, so inserted rows supply their own key value.
 */
@Entity(tableName = "numerology")
data class NumerologyTable(
    @PrimaryKey val sno: Int?,
    val title: String?,
    val numbertitle: String?,
    val subtitle: String?,
    val description: String?,
    val kootuno: String?,
    val kiragam: String?,
    val vagai: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // A null sno is written as a single 0 flag
        if (sno != null) {
            parcel.writeInt(1)
            // For sno = 7 this writes 1 then 7, so createFromParcel's first readInt sees a nonzero
            // flag and then reads 7.
            parcel.writeInt(sno)
        } else {
            parcel.writeInt(0)
        }
        parcel.apply {
            writeString(title)
            writeString(numbertitle)
            writeString(subtitle)
            writeString(description)
            writeString(kootuno)
            writeString(kiragam)
            writeString(vagai)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NumerologyTable> {
        override fun createFromParcel(parcel: Parcel): NumerologyTable {
            // Reads follow writeToParcel's order: flag, optional sno, then title, numbertitle,
            // subtitle, description, kootuno, kiragam and vagai.
            return NumerologyTable(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NumerologyTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumerologyTable> = Creator()
    }
}
