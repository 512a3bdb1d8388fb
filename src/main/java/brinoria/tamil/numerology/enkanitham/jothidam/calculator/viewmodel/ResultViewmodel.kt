/*
 * Reads numerology text from NumerologyDatabase for the result screen. The init block builds one
 * repository over the database's Dao. Each getter forwards its arguments to a matching repository
 * query and returns that LiveData unchanged: descriptions keyed by a Tamil title plus a result
 * value, natppu rows by title alone, and general content by a content key.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.NumerologyRepository
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.database.NumerologyDatabase
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NatppuTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable

class ResultViewmodel(application: Application) : AndroidViewModel(application) {
    var numerologyRepository: NumerologyRepository
    init {
        val numerologyData = NumerologyDatabase.getInstance(application).Dao()
        numerologyRepository = NumerologyRepository(numerologyData)
    }
    /**
     * Both the title and the result value are forwarded, so rows are selected by the pair rather
     * than by the title alone.
     */
    fun getdescription(titleTamil: String, resultValue: String): LiveData<List<NumerologyTable>> {
        val getallcontent = numerologyRepository.getDescriptionEntity(titleTamil, resultValue)
        return  getallcontent
    }
    /**
     * Takes only the title, unlike getdescription, so no result value narrows the lookup.
     */
    fun getnattpuno(titleTamil: String): LiveData<List<NatppuTable>> {
        val getallcontent = numerologyRepository.getnatppuEntity(titleTamil)
        return  getallcontent
    }
    fun getEnganithamContent(content: String): LiveData<List<NumerologyTable>> {
        val getallcontent = numerologyRepository.getContentEntity(content)
        return  getallcontent
    }
}
