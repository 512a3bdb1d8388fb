/*
 * Sends device and app details to a remote service through Retrofit and exposes the reply as
 * LiveData. FCMregisterAPI and FCMupdateAPI each put their ten string arguments into a map under
 * fixed keys and enqueue an asynchronous call. On a 2xx response, each call posts its body into
 * the one shared mutableLiveData. Callers observe that holder through FCMregisterAPIresponse, so a
 * reply from either call replaces the previous one, and the holder does not record which call
 * produced it. Failures and non-2xx replies only reach the console.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.FCMregister
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit.retrofitServiceBuilder
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit.retrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FCMregisterRepository {

    /**
     * This cached repository is a field of each object, not shared between objects, so separate
     * FCMregisterRepository objects each cache their own.
     */
    var instance: FCMregisterRepository? = null

    /**
     * Holds the latest successful reply from either call; it stays empty until the first
     * successful response arrives.
     */
    var mutableLiveData: MutableLiveData<FCMregister> = MutableLiveData()

     /**
      * Creates the cached repository on the first call and returns the same one afterwards; that
      * repository has its own mutableLiveData, separate from this object's.
      */
     fun getInstance1(): FCMregisterRepository {
        if (instance == null) {
            instance = FCMregisterRepository()
        }
        return instance!!
    }

     fun FCMregisterAPI(email: String, regId: String, vname: String, vcode: String, andver: String, sw: String, asw: String, w: String, h: String, d: String) {
        val ri = retrofitServiceBuilder.buildService(retrofitInterface::class.java)
        val map: MutableMap<String, String> = HashMap()
        map["email"] = email
        map["regId"] = regId
        map["vname"] = vname
        map["vcode"] = vcode
        map["andver"] = andver
        map["sw"] = sw
        map["asw"] = asw
        map["w"] = w
        map["h"] = h
        map["d"] = d
        val call = ri.getFCMregister(map)
        call.enqueue(object : Callback<FCMregister?> {
            override fun onResponse(call: Call<FCMregister?>, response: Response<FCMregister?>) {
                // A non-2xx status falls through here, so nothing is logged or posted.
                if (response.isSuccessful) {
                    println("======FCM register isSuccessful:" + response.isSuccessful)
                    // An empty or missing body is posted as it is; the observer then leaves the
                    // stored values unchanged.
                    println("======FCM register isvalid:" + response.body()?.firstOrNull()?.isvalid)
                    // postValue may be called from the callback thread and delivers on the main
                    // thread; if two values are posted before delivery, only the last reaches
                    // observers.
                    mutableLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<FCMregister?>, t: Throwable) {
                println("=====response t:" + t.message)
            }
        })
    }

     /**
      * Builds the same request map as FCMregisterAPI but sends it through getFCMupdate, and posts
      * its reply into the same mutableLiveData.
      */
     fun FCMupdateAPI(email: String, regId: String, vname: String, vcode: String, andver: String, sw: String, asw: String, w: String, h: String, d: String) {
        val ri = retrofitServiceBuilder.buildService(retrofitInterface::class.java)
        val map: MutableMap<String, String> = HashMap()
        map["email"] = email
        map["regId"] = regId
        map["vname"] = vname
        map["vcode"] = vcode
        map["andver"] = andver
        map["sw"] = sw
        map["asw"] = asw
        map["w"] = w
        map["h"] = h
        map["d"] = d

        val call = ri.getFCMupdate(map)
        call.enqueue(object : Callback<FCMregister?> {
            override fun onResponse(call: Call<FCMregister?>, response: Response<FCMregister?>) {
                if (response.isSuccessful) {
                    println("======FCM register isSuccessful:" + response.isSuccessful)
                    println("======FCM register isvalid:" + response.body()?.firstOrNull()?.isvalid)
                    mutableLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<FCMregister?>, t: Throwable) {
                println("=====response t:" + t.message)
            }
        })
    }

     fun FCMregisterAPIresponse(): MutableLiveData<FCMregister> {
        println("======FCM register FCMregisterAPIresponse:")
        return mutableLiveData
    }

}
