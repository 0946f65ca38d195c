/*
 * Tests the cart screen against the backend cart of member 1. Products are added through the api,
 * the screen is opened, and its plus, minus, delete and note buttons are pressed. Each change is
 * checked both on screen and in the backend cart list. The list has one section per store, so the
 * second store's section needs a scroll before it shows.
 */
package com.dradator.mesupermall

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.activity.keranjang.KeranjangActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class KeranjangTest : AppTest() {

    private fun add(supplier: String, produk: String, berat: String) =
        api.getKeranjangTambah(idMember = "1", idSupplier = supplier, idProduk = produk, jumlah = "1", berat = berat).blockingFirst()

    /** The backend's cart lines of budi: product id to quantity. */
    private fun cart() = api.getKeranjangList("1").blockingFirst().tokosupplier.orEmpty()
        .flatMap { it.belanjaan.orEmpty() }.associate { it.idproduk to it.jumlah }

    /**
     * Quantities in the order the lines were found on screen.
     */
    private fun KeranjangActivity.jumlah() = all<TextView>(R.id.tvJumlah).map { it.text.toString() }

    @Test
    fun cartShowsAStorePerSectionAndChangesItsLines() {
        add("2", "2001", "5000")
        add("2", "2002", "1000")
        add("3", "2007", "2000")
        loginAsBudi()

        val k = launch<KeranjangActivity>()

        assertEquals("Toko Segar Sukamaju", k.all<TextView>(R.id.tv_toko)[0].text.toString())
        assertTrue(k.texts().containsAll(listOf("Beras Putih Premium 5 kg", "Tepung Terigu Serbaguna 1 kg")))
        // Plus on the second line, tepung 2002, raises it from 1 to 2.
        k.click(R.id.btnPlus, 1)
        assertEquals(listOf("1", "2"), k.jumlah().take(2))
        assertEquals("2", cart()["2002"])
        // Delete on the first line removes 2001 completely instead of lowering it.
        k.click(R.id.btnDelete, 0)
        assertEquals(mapOf("2002" to "2", "2007" to "1"), cart())
        assertFalse(k.texts().contains("Beras Putih Premium 5 kg"))
        k.findViewById<RecyclerView>(R.id.recycler_view)!!.scrollToPosition(1)
        settle()
        assertEquals("Lumbung Padi Pelita", k.all<TextView>(R.id.tv_toko).last().text.toString())
        assertTrue(k.texts().contains("Beras Merah Organik 2 kg"))
    }

    @Test
    fun minusLowersAQuantityAndRemovesTheLineAtOne() {
        // Adding 2001 twice gives one line with quantity 2, so the first minus leaves 1 and the
        // second removes the line.
        add("2", "2001", "5000")
        add("2", "2001", "5000")
        loginAsBudi()
        val k = launch<KeranjangActivity>()

        k.click(R.id.btnKurang)
        assertEquals(mapOf("2001" to "1"), cart())
        assertEquals(listOf("1"), k.jumlah())
        k.click(R.id.btnKurang)
        assertEquals(emptyMap<String, String>(), cart())
        assertTrue(k.texts().contains("Keranjang belanja kosong"))
    }

    @Test
    fun anEmptyNoteIsRefusedAndAGivenOneSaved() {
        add("2", "2001", "5000")
        // The note is set through the api first, so the test can see that the empty save left it
        // unchanged.
        api.getUpdateCatatanProdukKeranjang("1", "2", "2001", "Kirim pagi").blockingFirst()
        loginAsBudi()
        val k = launch<KeranjangActivity>()

        k.click(R.id.btnCatatan)
        val note = k.all<EditText>(R.id.et_catatan).single()
        note.setText("")
        k.click(R.id.btnSimpan)
        // The refused form stays open and shows its error message.
        assertNotNull(topDialog())
        assertTrue(k.texts().contains("Periksa kembali isian form!"))
        assertEquals("Kirim pagi", note())

        note.setText("Antar sore")
        k.click(R.id.btnSimpan)
        // A valid save closes the form, stores the note in the backend and shows it on the line.
        assertNull(topDialog())
        assertEquals("Antar sore", note())
        assertTrue(k.texts().contains("Antar sore"))
    }

    /**
     * The note of the first store's first line.
     */
    private fun note() = api.getKeranjangList("1").blockingFirst().tokosupplier!![0].belanjaan!![0].catatan
}
