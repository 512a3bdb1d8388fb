package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.retrofit.retrofitServiceBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

// Helpers shared by the tests: the network state, waiting for background work, reading screens.

/** A device always has an ANDROID_ID, which Robolectric leaves unset. */
fun giveTheDeviceAnId() {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60")
}

fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds: Room and Retrofit answer on other threads. */
fun idleUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Every text shown under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** What the backend stand-in holds for [path]: its GET answer. */
fun backend(path: String): String = URL(System.getProperty("backend.url") + path).readText()

/**
 * Runs [block] while every HTTP call of the app is answered with [answer] (status 200, JSON) by a
 * local server that the JVM's HTTP proxy settings send the calls to.
 */
fun <T> withBackendAnswering(answer: String, block: () -> T): T {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        val bytes = answer.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    val proxy = mapOf("http.proxyHost" to "127.0.0.1", "http.proxyPort" to "${server.address.port}", "http.nonProxyHosts" to "")
    val before = proxy.mapValues { System.getProperty(it.key) }
    proxy.forEach { (key, value) -> System.setProperty(key, value) }
    retrofitServiceBuilder.client.connectionPool().evictAll()
    try {
        return block()
    } finally {
        before.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        retrofitServiceBuilder.client.connectionPool().evictAll()
        server.stop(0)
    }
}
