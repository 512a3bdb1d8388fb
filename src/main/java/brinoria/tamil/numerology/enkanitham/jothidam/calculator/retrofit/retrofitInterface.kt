/*
 * Declares the backend calls as form-encoded POSTs. Each map entry becomes one form field. Each
 * method returns a Call that sends nothing until executed or enqueued, and its JSON reply is
 * parsed with the builder's Gson converter.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.FCMregister
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface retrofitInterface {

    @FormUrlEncoded
    @POST("appgcm/gcmnumerology/register.php")
    fun getFCMregister(@FieldMap map: Map<String, String>): Call<FCMregister>

    /**
     * Shares FCMregister as its reply type with the register call.
     */
    @FormUrlEncoded
    @POST("appgcm/gcmnumerology/update.php")
    fun getFCMupdate(@FieldMap map: Map<String, String>): Call<FCMregister>

    @FormUrlEncoded
    @POST("apps/appfeedback.php")
    fun getFeedback(@FieldMap map: Map<String, String>): Call<Feedback>

    /**
     * Reuses the Feedback reply type from the feedback call.
     */
    @FormUrlEncoded
    @POST("apps/referrer.php")
    fun getInstallReferrer(@FieldMap map: Map<String, String>): Call<Feedback>
}
