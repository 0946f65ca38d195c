/*
 * Tests the inbox tab and the chat thread screen for member 1. A thread opens from the inbox, and
 * a sent reply shows in the thread and clears the input. A reply sent while the backend is stopped
 * raises an alert whose positive button resends it once the backend is running again. The thread
 * is read back from the backend to confirm what was stored.
 */
package com.dradator.mesupermall

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import com.dradator.mesupermall.activity.detailchat.ChatDetailActivity
import com.dradator.mesupermall.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InboxTest : AppTest() {

    /**
     * Reads thread 1 from the backend and maps each message to its supplier value. The tests check
     * its size and compare the last value with the text sent.
     */
    private fun messages() = api.getInboxDetail("1", "1").blockingFirst().dtlinbox!!.map { it!!.supplier }

    private fun ChatDetailActivity.send(text: String) {
        all<EditText>(R.id.et_message)[0].setText(text)
        click(R.id.btn_send)
    }

    @Test
    fun inboxOpensAThreadWhoseReplyShowsInIt() {
        loginAsBudi()
        val main = launch<MainActivity>()
        main.click(R.id.nav_inbox)
        assertTrue(main.texts().contains("#1"))
        main.clickText("Stok beras premium")
        val intent = nextStarted()!!
        assertEquals(ChatDetailActivity::class.java.name, intent.component?.className)

        // The intent captured from the inbox tap is launched, so the thread id the inbox passes is
        // the one shown.
        val chat = launch<ChatDetailActivity>(intent)
        assertTrue(chat.texts().contains("Masih ada, Kak. Stok baru datang kemarin."))
        chat.send("Saya pesan dua karung")
        assertTrue(chat.texts().contains("Saya pesan dua karung"))
        assertEquals("", chat.all<EditText>(R.id.et_message)[0].text.toString())

        // Unknown thread id 99 shows the not-found text instead of messages.
        assertTrue("Data tidak ditemukan" in launch<ChatDetailActivity>(Intent().putExtra("idPesan", "99")).texts())
    }

    @Test
    fun aFailedReplyOffersARetryThatResendsIt() {
        loginAsBudi()
        val chat = launch<ChatDetailActivity>(Intent().putExtra("idPesan", "1"))
        // Stopping the backend before sending makes the send fail and raises the alert.
        backend.stop()
        chat.send("Masih ada stok?")
        val alert = topDialog() as AlertDialog
        assertTrue(chat.texts().contains("Pesan Gagal Terkirim"))
        backend.start(port)
        // Still two messages, so the failed send stored nothing.
        assertEquals(2, messages().size)

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The retry sends the same text again; it is stored as the last message and shown in the
        // thread.
        assertEquals("Masih ada stok?", messages().last())
        assertTrue(chat.texts().contains("Masih ada stok?"))
    }
}
