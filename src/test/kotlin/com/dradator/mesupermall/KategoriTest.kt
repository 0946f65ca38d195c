/*
 * Tests the category screen. The action bar is titled with the category name, and there is one tab
 * per sub-category whose page lists that sub-category's suppliers. Tapping a supplier opens its
 * detail screen. After a failed load a reload button appears and fetches the category again.
 * kategoriOf builds the intent that both these tests and SearchTest launch.
 */
package com.dradator.mesupermall

import android.content.Intent
import android.view.View
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.activity.kategori.KategoriActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class KategoriTest : AppTest() {

    @Test
    fun listsTheSuppliersOfEachSubCategoryAndOpensOne() {
        val kategori = launch<KategoriActivity>(kategoriOf("1", "Sembako"))

        assertEquals("Kategori Sembako", kategori.supportActionBar?.title)
        assertEquals(listOf("Beras & Tepung", "Minyak & Gula"), kategori.tabTitles())
        // Reads each fragment's supplier names from its own view, taking the fragment manager's
        // fragments as the tab pages in tab order.
        val pages = kategori.supportFragmentManager.fragments.map { it.requireView().textsOf(R.id.tvNamaSupplier) }
        assertEquals(listOf(listOf("Toko Segar Sukamaju", "Lumbung Padi Pelita"),
            listOf("Toko Segar Sukamaju", "Lumbung Padi Pelita", "Dapur Bunda Karang")), pages)

        // Tab 1 is selected because Dapur Bunda Karang appears only on the second page.
        kategori.findViewById<TabLayout>(R.id.tab_sub_kategori).getTabAt(1)!!.select()
        settle()
        kategori.clickText("Dapur Bunda Karang")
        val next = nextStarted()
        assertEquals(SupplierDetailActivity::class.java.name, next?.component?.className)
        // The supplier is passed as the idSupplier string extra, here "6".
        assertEquals("6", next?.getStringExtra("idSupplier"))
    }

    @Test
    fun aFailedLoadOffersAReloadThatFetchesTheCategoryAgain() {
        backend.stop()
        val kategori = launch<KategoriActivity>(kategoriOf("2", "Sayur & Buah"))
        assertTrue("Koneksi bermasalah, silahkan coba lagi" in kategori.texts())

        backend.start(port)
        kategori.click(R.id.btn_reload)
        // The reload is answered asynchronously, so the test settles up to 20 times until tabs
        // appear instead of settling once.
        repeat(20) { if (kategori.tabTitles().isEmpty()) settle() }

        assertTrue(kategori.all<View>(R.id.btn_reload).isEmpty())
        assertEquals(listOf("Sayuran", "Buah Segar"), kategori.tabTitles())

        // An unknown category loads no tabs but is not reported as a connection failure.
        val unknown = launch<KategoriActivity>(kategoriOf("99", "Lain"))
        assertEquals(emptyList<String>(), unknown.tabTitles())
        assertTrue(unknown.texts().none { it.startsWith("Koneksi bermasalah") })
    }
}

/**
 * Builds an explicit intent carrying the idKategori and namaKategori extras.
 */
fun kategoriOf(id: String, nama: String): Intent =
    Intent(RuntimeEnvironment.getApplication(), KategoriActivity::class.java).putExtra("idKategori", id).putExtra("namaKategori", nama)
