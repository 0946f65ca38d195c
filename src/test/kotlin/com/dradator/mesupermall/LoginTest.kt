/*
 * Holds a recording HTTP relay and the login screen tests. RequestRelay listens on a free loopback
 * port and sets the app's api base URL property to itself. It forwards each request to the backend
 * and logs the request's path and decoded body, so tests can assert that a refused form sent
 * nothing. The login tests type into the form and check the navigation, the stored Prefs profile
 * and the messages shown.
 */
package com.dradator.mesupermall

import android.app.Activity
import android.widget.EditText
import com.dradator.mesupermall.activity.login.LoginActivity
import com.dradator.mesupermall.activity.main.MainActivity
import com.pixplicity.easyprefs.library.Prefs
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** Stands between the app and the backend on [backendPort], noting each request: "path body". */
class RequestRelay(backendPort: Int) {
    /**
     * CopyOnWriteArrayList because the server's handler thread appends while the test thread
     * reads.
     */
    val sent = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port; backlog 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            // The logged body is URL-decoded for matching, as in "no_hp=81298765432&"; the raw
            // bytes are what get forwarded.
            sent += ex.requestURI.path + " " + URLDecoder.decode(String(body), "UTF-8")
            // requestURI carries the path and any query string, so both reach the backend
            // unchanged.
            val c = URL("http://localhost:$backendPort${ex.requestURI}").openConnection() as HttpURLConnection
            c.requestMethod = ex.requestMethod
            // Content-Type is copied so the backend can parse form-encoded bodies.
            ex.requestHeaders.getFirst("Content-Type")?.let { c.setRequestProperty("Content-Type", it) }
            // doOutput is set only when a body exists, so bodiless requests are forwarded without
            // writing one.
            if (body.isNotEmpty()) c.apply { doOutput = true }.outputStream.write(body)
            // HttpURLConnection's inputStream throws on a 4xx or 5xx status, so only successful
            // answers are relayed.
            val answer = c.inputStream.readBytes()
            // Every answer goes back labelled as JSON, whatever the backend sent.
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(c.responseCode, answer.size.toLong())
            ex.responseBody.write(answer)
            ex.close()
        }
        server.start()
        // Only api clients built after this line can see the relay's address, and the tests create
        // the relay before launching a screen.
        System.setProperty("mesupermall.api", "http://localhost:${server.address.port}/api/")
    }

    /**
     * Stops at once. The system property keeps pointing at the relay's port.
     */
    fun stop() = server.stop(0)
}

private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

class LoginTest : AppTest() {

    @Test
    fun goodLoginStoresTheProfileAndOpensMain() {
        val login = launch<LoginActivity>()

        login.type(R.id.et_username, "budi")
        login.type(R.id.et_password, "rahasia")
        login.click(R.id.btn_login)

        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(login.isFinishing)
        assertTrue(Prefs.getBoolean("isLogin", false))
        assertEquals("1", Prefs.getString("idmember", ""))
        assertEquals("Budi Santoso", Prefs.getString("nama", ""))
        // The phone is stored without its leading 0.
        assertEquals("81234567890", Prefs.getString("phone", ""))
    }

    @Test
    fun anEmptyFieldIsRefusedUnsentAndAWrongPasswordShowsTheServersPesan() {
        val relay = RequestRelay(port)
        val login = launch<LoginActivity>()

        login.type(R.id.et_username, "budi")
        login.click(R.id.btn_login)
        assertTrue(login.texts().contains("Username dan password tidak boleh kosong!"))
        login.type(R.id.et_username, "")
        login.type(R.id.et_password, "rahasia")
        login.click(R.id.btn_login)
        // Neither refused attempt reached the backend.
        assertEquals(listOf<String>(), relay.sent)

        login.type(R.id.et_username, "budi")
        login.type(R.id.et_password, "salah")
        login.click(R.id.btn_login)
        // A wrong password shows the server's message, does not navigate and marks the session as
        // logged out.
        assertTrue(login.texts().contains("Username atau password salah"))
        assertNull(nextStarted())
        // With a default of true, this passes only if isLogin is actually stored as false, not
        // merely absent.
        assertFalse(Prefs.getBoolean("isLogin", true))
        relay.stop()
    }
}
