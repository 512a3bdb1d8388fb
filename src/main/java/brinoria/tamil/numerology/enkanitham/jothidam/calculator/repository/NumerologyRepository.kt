/*
 * Looks up numerology text through numerology_new_Dao and returns each query as LiveData. Each
 * getter keeps its last query in its own field: descriptions in getAllData, natppu rows in
 * getAllData2 and content in getAllData3. Each throws NullPointerException if the DAO returns
 * null.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository

import androidx.lifecycle.LiveData

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.dao.numerology_new_Dao
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NatppuTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable

class NumerologyRepository(var dao: numerology_new_Dao) {
    var getAllData: LiveData<List<NumerologyTable>>? = null
    var getAllData2: LiveData<List<NatppuTable>>? = null
    var getAllData3: LiveData<List<NumerologyTable>>? = null

    fun getDescriptionEntity(value: String, titleType: String): LiveData<List<NumerologyTable>> {
        // The DAO takes the title type first and the value second, the reverse of this method's
        // parameter order.
        val description = dao.getDescription(titleType, value)
        getAllData = description
        return description!!
    }

    fun getnatppuEntity(value: String): LiveData<List<NatppuTable>> {
        val data = dao.getnatpupakaino(value)
        getAllData2 = data
        return data!!
    }

    fun getContentEntity(content1: String): LiveData<List<NumerologyTable>> {
        val content = dao.getContent(content1)
        getAllData3 = content
        return content!!
    }

}
