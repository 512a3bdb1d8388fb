/*
 * Holds one Retrofit instance, built when the object is first touched, from the base URL, a Gson
 * converter and an OkHttp client with 100-second connect and read timeouts; callers get endpoint
 * implementations through buildService.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object retrofitServiceBuilder {
    // The system property "backend.url" points the app at another server (the tests' stand-in).
    var baseUrl: String = System.getProperty("backend.url") ?: "https://www.app-backend.example/"

    val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS).build()

    /**
     * Reads baseUrl only here, at object init, so assigning baseUrl later leaves requests going to
     * the old server.
     */
    private val retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
            .client(client).build()

    fun <T> buildService(service: Class<T>): T = retrofit.create(service)
}
