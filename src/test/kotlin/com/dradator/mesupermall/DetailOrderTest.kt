/*
 * Tests the order detail screen opened by order id for member 1. It shows payment data and copies
 * the account number and total to the clipboard. Its confirmation sheet is filled through date and
 * time pickers and saved. Progress is read back from the backend after each save, so the tests
 * check what was stored as well as what is shown. An order moves from Order Masuk to Menunggu
 * Verifikasi once a confirmation is accepted.
 */
package com.dradator.mesupermall

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dradator.mesupermall.activity.detailorder.DetailOrderActivity
import com.dradator.mesupermall.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class DetailOrderTest : AppTest() {

    /**
     * Login comes before launch, and the order id travels in the idOrder extra.
     */
    private fun detail(id: String): DetailOrderActivity {
        loginAsBudi()
        return launch(Intent().putExtra("idOrder", id))
    }

    /**
     * Always reads order 1002 of member 1, the order whose payment these tests confirm.
     */
    private fun progress() = api.getOrderDetail("1002", "1").blockingFirst().dtlorder!![0].progress

    /**
     * Returns the first clip item after the click and throws if the click left the clipboard
     * empty.
     */
    private fun DetailOrderActivity.clip(id: Int): String {
        click(id)
        return (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    }

    private fun DetailOrderActivity.field(id: Int) = all<TextView>(id)[0]

    /**
     * Pressing the positive button is what fires the picker's set listener, which writes the value
     * into the form.
     */
    private fun AlertDialog.ok() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun showsTheOrderCopiesPaymentDataAndConfirmsThePayment() {
        val a = detail("1002")
        assertTrue(a.texts().containsAll(listOf("ID Order: 1002", "Supplier:  Toko Segar Sukamaju",
            "Nama Bank:  Bank Nusantara Makmur", "No Rek:  0098765432", "Total:  Rp90.274,00")))
        assertEquals("0098765432", a.clip(R.id.btn_cp_no_rek))
        assertTrue(a.texts().contains("No Rekening disalin!"))
        // The total is copied as the bare number 90274, although it is shown as Rp90.274,00.
        assertEquals("90274", a.clip(R.id.btn_cp_total_bayar))

        a.click(R.id.btn_konfirm_bayar)
        // The amount field opens already filled with the order total.
        assertEquals("90274", a.field(R.id.et_nominal).text.toString())
        // updateDate takes a zero-based month, so 4 is May and the field reads 2024-05-21. Hour 9
        // and minute 5 show zero-padded as 09:05.
        a.click(R.id.btn_tgl)
        (topDialog() as DatePickerDialog).apply { updateDate(2024, 4, 21) }.ok()
        a.click(R.id.btn_jam)
        (topDialog() as TimePickerDialog).apply { updateTime(9, 5) }.ok()
        assertEquals("2024-05-21", a.field(R.id.et_tgl).text.toString())
        assertEquals("09:05", a.field(R.id.et_jam).text.toString())
        a.field(R.id.et_bank_asal).text = "Bank Tunas Harapan"
        a.click(R.id.btn_simpan)

        assertEquals("Menunggu Verifikasi", progress())
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
    }

    /**
     * With the amount cleared and no bank given, saving is refused and the progress stays Order
     * Masuk. A bank alone is then enough, even though the amount is still empty.
     */
    @Test
    fun paymentNeedsABankOrAnAmount() {
        val a = detail("1002")
        a.click(R.id.btn_konfirm_bayar)
        a.all<EditText>(R.id.et_nominal)[0].setText("")
        a.click(R.id.btn_simpan)
        assertEquals("Form tidak boleh kosong!", ShadowToast.getTextOfLatestToast())
        assertEquals("Order Masuk", progress())

        a.all<EditText>(R.id.et_bank_asal)[0].setText("Bank Tunas Harapan")
        a.click(R.id.btn_simpan)
        assertEquals("Menunggu Verifikasi", progress())
    }

    @Test
    fun aSheetClosedWhileItsRequestRunsIsLeftAlone() {
        val a = detail("1002")
        a.click(R.id.btn_konfirm_bayar)
        a.all<EditText>(R.id.et_bank_asal)[0].setText("Bank Tunas Harapan")
        // Closing the sheet while its save request is still running must leave no throwables
        // behind.
        assertEquals(emptyList<Throwable>(), a.tapThenCloseSheet(R.id.btn_simpan, "BottomKonfirmBayarFragment"))
    }

    @Test
    fun anUnknownOrderIsNotFound() {
        assertTrue("Data tidak ditemukan" in detail("9999").texts())
    }

    @Test
    fun paymentButtonOnlyOnNewOrders() {
        // Only 1002, the order still at Order Masuk, gets the payment button. The id is passed as
        // the assertion message so that a failure names the order.
        for ((id, shown) in listOf("1001" to false, "1002" to true, "1003" to false))
            assertEquals(id, shown, detail(id).all<TextView>(R.id.btn_konfirm_bayar).isNotEmpty())
    }
}
