/*
 * Read-only queries over the bundled numerology and natppu tables that match by substring with
 * LIKE, so searching for 1 also hits 10 or 21; results arrive as LiveData.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NatppuTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable

@Dao
interface numerology_new_Dao {

    /**
     * A null value makes the whole pattern NULL, so no row matches.
     */
    @Query("SELECT * FROM numerology where kootuno LIKE '%' || :value || '%' OR kiragam LIKE '%' || :value || '%' ORDER BY vagai DESC")
    fun getContent(value: String?): LiveData<List<NumerologyTable>>

    /**
     * Reverses the usual LIKE: a row matches when titleType contains that row's vagai, so
     * titleType ab matches vagai a or b.
     */
    @Query("SELECT * FROM numerology where kootuno LIKE '%' || :value || '%' AND :titleType LIKE '%' || vagai || '%' ORDER BY vagai DESC")
    fun getDescription(value: String?, titleType: String?): LiveData<List<NumerologyTable>>

    /**
     * pakaino is text, so the sort is lexical: 10 comes before 2.
     */
    @Query("SELECT * FROM natppu where natpuno LIKE '%'|| :resultNumber ||'%' order by pakaino ,sno")
    fun getnatpupakaino(resultNumber: String?): LiveData<List<NatppuTable>>
}
