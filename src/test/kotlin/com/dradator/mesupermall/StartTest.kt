/*
 * Tests app start. The splash screen stores reference data in Realm and opens the login screen,
 * and it still goes on to login when the backend is stopped. The login screen forwards a stored
 * login straight to the main screen and finishes itself.
 */
package com.dradator.mesupermall

import com.dradator.mesupermall.activity.login.LoginActivity
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.activity.splash.SplashActivity
import com.dradator.mesupermall.realm.BankRealm
import com.dradator.mesupermall.realm.KotaRealm
import com.dradator.mesupermall.realm.KurirRealm
import com.dradator.mesupermall.realm.ProvinsiRealm
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun splashStoresTheReferenceDataAndOpensTheLoginScreen() {
        val splash = launch<SplashActivity>()

        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(splash.isFinishing)
        val realm = Realm.getDefaultInstance()
        // Row counts of each reference table the splash stores.
        assertEquals(7, realm.where(KotaRealm::class.java).findAll().size)
        assertEquals(3, realm.where(ProvinsiRealm::class.java).findAll().size)
        assertEquals(3, realm.where(KurirRealm::class.java).findAll().size)
        assertEquals(3, realm.where(BankRealm::class.java).findAll().size)
    }

    @Test
    fun loginScreenForwardsAStoredLogin() {
        // A stored login makes the login screen forward to main without any typing.
        loginAsBudi()

        val login = launch<LoginActivity>()

        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun splashGoesOnToLoginWhenTheBackendIsDown() {
        // Stopping the backend first shows the splash does not wait on its downloads to go on.
        backend.stop()

        launch<SplashActivity>()

        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
