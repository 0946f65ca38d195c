package com.dradator.mesupermall

import android.widget.EditText
import android.widget.Spinner
import com.dradator.mesupermall.activity.login.LoginActivity
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.activity.splash.SplashActivity
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AkunTest : AppTest() {

    private fun MainActivity.spinner(id: Int) = all<Spinner>(id)[0]

    @Test
    fun showsUpdatesTheProfileAndLogsOut() {
        launch<SplashActivity>()
        loginAsBudi()
        val main = launch<MainActivity>()
        main.click(R.id.nav_akun)
        assertEquals("Nusa Kencana", main.spinner(R.id.et_provinsi).selectedItem.toString())
        assertEquals("Kota Sukamaju", main.spinner(R.id.et_kota).selectedItem.toString())
        assertEquals("Melati Timur", main.spinner(R.id.et_kecamatan).selectedItem.toString())

        main.all<EditText>(R.id.et_nama_lengkap)[0].setText("Budi Wijaya")
        main.spinner(R.id.et_provinsi).setSelection(1)
        settle()
        main.spinner(R.id.et_kecamatan).setSelection(1)
        settle()
        main.click(R.id.btn_update)
        assertTrue(main.texts().contains("Profil berhasil diperbarui"))
        val profile = api.getDetailProfile("1").blockingFirst().dtlprofile!![0]
        assertEquals(listOf("Budi Wijaya", "2", "21", "2102"),
            listOf(profile.fullname, profile.idprovinsi, profile.idkota, profile.idkecamatan))

        main.click(R.id.btn_logout)
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assertFalse(Prefs.getBoolean("isLogin", true))
    }

    @Test
    fun anUpdateWithoutTheCityListsIsSentAndARefusalIsNotStored() {
        loginAsBudi()
        val main = launch<MainActivity>()
        main.click(R.id.nav_akun)
        main.all<EditText>(R.id.et_nama_lengkap)[0].setText("Budi Wijaya")
        main.click(R.id.btn_update)
        assertTrue(main.texts().contains("idprovinsi wajib diisi"))
        assertEquals("Budi Santoso", Prefs.getString("nama", ""))
    }

    @Test
    fun withoutAStoredMemberTheProfileAsksToLogInAgain() {
        Prefs.putBoolean("isLogin", true)
        val main = launch<MainActivity>()
        main.click(R.id.nav_akun)
        assertTrue(main.texts().contains("Silahkan logout dan login ulang!"))
        assertTrue(Prefs.getBoolean("isLogin", false))
    }
}
