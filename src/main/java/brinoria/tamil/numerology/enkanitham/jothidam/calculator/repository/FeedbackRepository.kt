/*
 * Sends user feedback to a remote service via Retrofit and publishes the reply as LiveData.
 * feedbackAPI builds a string map from its arguments and enqueues the call. Only on a 2xx status
 * does it post the body to mutableLiveData, which feedbackAPIresponse hands to observers. Failures
 * are only printed.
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

class FeedbackRepository {

    var instance: FeedbackRepository? = null

    var mutableLiveData: MutableLiveData<Feedback> =
        MutableLiveData<Feedback>()

     /**
      * Caches the new repository in this object's own field, so the result is a different
      * repository with its own mutableLiveData.
      */
     fun getInstance1(): FeedbackRepository {
        if (instance == null) {
            instance = FeedbackRepository()
        }
        return instance!!
    }


     fun feedbackAPI(type: String, feedback: String, email: String, vcode: Int, model: String) {
        val ri = retrofitServiceBuilder.buildService(retrofitInterface::class.java)
        val map: MutableMap<String, String> = HashMap()
        map["type"] = type
        map["feedback"] = feedback
        map["email"] = email
        // The map holds only strings, so the integer version code is sent as decimal text; for
        // example, 42 becomes "42".
        map["vcode"] = vcode.toString()
        map["model"] = model
        val call = ri.getFeedback(map)
        call.enqueue(object : Callback<Feedback?> {
            override fun onResponse(call: Call<Feedback?>, response: Response<Feedback?>) {
                if (response.isSuccessful) {
                    println("=====response1:$response")
                    // An empty or missing body is posted as it is; the observer then shows nothing.
                    println("=====response2:" + response.body()?.firstOrNull()?.status)
                    mutableLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<Feedback?>, t: Throwable) {
                // A network or conversion failure is only printed and nothing is posted, so
                // observers keep the last value, or have none.
                println("=====response t:" + t.message)
            }
        })
    }

     fun feedbackAPIresponse(): MutableLiveData<Feedback> {
        return mutableLiveData
    }

}
