/*
 * Tests the register dialog opened from the login screen. Filling every field registers a member
 * who can then log in, and blank or mismatched input is refused without any request. The phone
 * number is normalized before it is sent. A RequestRelay records what reaches the backend.
 */
package com.dradator.mesupermall

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dradator.mesupermall.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterTest : AppTest() {

    private val form = listOf("Sari Dewi", "sari@surel.example", "081298765432", "sari", "kunci123", "kunci123")

    /** The form's fields in order: nama, email, telp, username, password, ulangi. */
    private fun fields(view: View): List<EditText> = if (view is EditText) listOf(view) else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } }.orEmpty()

    private fun LoginActivity.register(values: List<String>): Dialog {
        click(R.id.btn_register)
        val dialog = topDialog()!!
        // values must have at least as many entries as there are fields, or indexing throws.
        fields(dialog.window!!.decorView).forEachIndexed { i, field -> field.setText(values[i]) }
        clickText("Daftar")
        return dialog
    }

    @Test
    fun registeringClosesTheFormAndTheNewMemberCanLogIn() {
        val login = launch<LoginActivity>()

        val dialog = login.register(form)

        assertFalse(dialog.isShowing)
        assertTrue(login.texts().contains("Registrasi berhasil. Silahkan login dengan akun Anda."))
        assertEquals(1, api.loginProses("sari", "kunci123").blockingFirst().sukses)
    }

    @Test
    fun aBlankFieldOrUnequalPasswordsAreRefusedUnsent() {
        val relay = RequestRelay(port)
        val login = launch<LoginActivity>()

        for (blank in form.indices) {
            // A single space counts as blank, and every one of the six fields is tried in turn.
            val dialog = login.register(form.mapIndexed { i, value -> if (i == blank) " " else value })
            assertTrue(login.texts().contains("Form tidak boleh ada yang kosong!"))
            assertTrue(dialog.isShowing)
            // Each dialog is dismissed so that the next topDialog is the fresh one.
            dialog.dismiss()
        }
        // Replaces the repeated password with kunci124, which differs from kunci123.
        login.register(form.dropLast(1) + "kunci124")
        assertTrue(login.texts().contains("Password tidak sama!"))
        assertEquals(listOf<String>(), relay.sent)
        relay.stop()
    }

    @Test
    fun thePhoneIsSentWithoutPlus62Or62Or0() {
        val relay = RequestRelay(port)
        val login = launch<LoginActivity>()

        // +62, 62 and 0 prefixes all arrive as 81298765432. The trailing & in the check ensures
        // the field ends right there.
        listOf("+6281298765432", "6281298765432", "081298765432").forEachIndexed { n, phone ->
            login.register(listOf("Sari $n", "sari$n@surel.example", phone, "sari$n", "kunci123", "kunci123"))
            assertTrue(relay.sent.last().contains("no_hp=81298765432&"))
            assertEquals("81298765432", api.loginProses("sari$n", "kunci123").blockingFirst().datalogin!![0]!!.phone)
        }
        relay.stop()
    }
}
