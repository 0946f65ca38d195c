/*
 * Tests the orders tab of the main screen for member 1. Rows open the order detail, and a
 * delivered order's receipt sheet needs a note before it marks the order Selesai and reopens the
 * orders tab. Rows live in a RecyclerView, so each test scrolls to the row it needs and settles
 * before touching it.
 */
package com.dradator.mesupermall

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.activity.detailorder.DetailOrderActivity
import com.dradator.mesupermall.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class OrderListTest : AppTest() {

    private fun orders(): MainActivity {
        loginAsBudi()
        return launch(Intent().putExtra("selectedHome", 1))
    }

    private fun order(id: String) = api.getOrderDetail(id, "1").blockingFirst().dtlorder!![0]

    @Test
    fun ordersOpenTheirDetailAndADeliveredOrderIsConfirmedReceived() {
        val main = orders()
        assertTrue(main.texts().contains("ID Order: #1003"))
        // The first row is order 1003, and its detail receives "1003" in idOrder.
        main.click(R.id.btn_detail)
        val detail = nextStarted()!!
        assertEquals(DetailOrderActivity::class.java.name, detail.component?.className)
        assertEquals("1003", detail.getStringExtra("idOrder"))

        // Position 2 is order 1001, the delivered one, whose row has the receipt button.
        main.all<RecyclerView>(R.id.recycler_view)[0].scrollToPosition(2)
        settle()
        main.click(R.id.btn_konfirm_terima)
        main.click(R.id.btn_simpan)
        // With an empty note the save is refused and 1001 stays Terkirim.
        assertEquals("Form tidak boleh kosong!", ShadowToast.getTextOfLatestToast())
        assertEquals("Terkirim", order("1001").progress)

        main.all<EditText>(R.id.et_catatan)[0].setText("Barang lengkap")
        main.click(R.id.btn_simpan)
        assertEquals("Selesai", order("1001").progress)
        assertEquals("Barang lengkap", order("1001").catatan)
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("selectedHome", 0))
    }

    @Test
    fun aReceiptSheetClosedWhileItsRequestRunsIsLeftAlone() {
        val main = orders()
        main.all<RecyclerView>(R.id.recycler_view)[0].scrollToPosition(2)
        settle()
        main.click(R.id.btn_konfirm_terima)
        main.all<EditText>(R.id.et_catatan)[0].setText("Barang lengkap")
        assertEquals(emptyList<Throwable>(), main.tapThenCloseSheet(R.id.btn_simpan, "BottomSheetFragment"))
    }

    @Test
    fun receiptButtonOnlyOnDeliveredOrders() {
        val list = orders().all<RecyclerView>(R.id.recycler_view)[0]
        // Each row is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out. The map keys each row's status text to whether its
        // receipt button is shown.
        val shown = (0..2).associate { i ->
            list.scrollToPosition(i)
            settle()
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<android.widget.TextView>(R.id.tv_progress).text.toString() to
                row.findViewById<View>(R.id.btn_konfirm_terima).isShown
        }
        assertEquals(mapOf("Status: Selesai" to false, "Status: Order Masuk" to false, "Status: Terkirim" to true), shown)
    }
}
