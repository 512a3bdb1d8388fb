/*
 * Reports install-referrer details to a remote service and exposes the reply as LiveData.
 * InstallReferrerAPI puts its five strings into a map under fixed keys and enqueues the Retrofit
 * call. On a 2xx status, it posts the body to mutableLiveData, which InstallReferrerAPIresponse
 * returns for observing. The reply reuses the Feedback model and is read through its status field.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit.retrofitServiceBuilder
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit.retrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstallReferrerRepository  {

    var instance: InstallReferrerRepository? = null

    var mutableLiveData: MutableLiveData<Feedback> = MutableLiveData()
    
     /**
      * Returns a repository kept in this object's own field and created on the first call; it is
      * not shared across objects and has its own mutableLiveData.
      */
     fun getInstance1(): InstallReferrerRepository {
        if (instance == null) {
            instance = InstallReferrerRepository()
        }
        return instance!!
    }


     fun InstallReferrerAPI(app: String, ref: String, mm: String, cn: String, email: String) {
        val ri = retrofitServiceBuilder.buildService(retrofitInterface::class.java)
        val map: MutableMap<String, String> = HashMap()
        map["app"] = app
        map["ref"] = ref
        map["mm"] = mm
        map["cn"] = cn
        map["email"] = email
        val call = ri.getInstallReferrer(map)
        call.enqueue(object : Callback<Feedback?> {
            override fun onResponse(call: Call<Feedback?>, response: Response<Feedback?>) {
                if (response.isSuccessful) {
                    println("=====response1:$response")
                    // An empty or missing body is posted as it is; the observer then leaves
                    // referrerCheck unchanged.
                    println("=====response2:" + response.body()?.firstOrNull()?.status)
                    mutableLiveData.postValue(response.body())
                }
            }

            // A failure is only logged and no value is posted, so observers of mutableLiveData get
            // no signal that the call failed.
            override fun onFailure(call: Call<Feedback?>, t: Throwable) {
                println("=====response t:" + t.message)
            }
        })
    }

     fun InstallReferrerAPIresponse(): MutableLiveData<Feedback> {
        return mutableLiveData
    }

}
