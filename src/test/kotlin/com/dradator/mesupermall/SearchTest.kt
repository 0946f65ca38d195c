/*
 * Tests supplier search from the home tab and from a category screen. Typing a query without
 * submitting lists the suppliers whose names match. Tapping a result opens the detail screen with
 * its idSupplier. Each new query replaces the previous results, and a query with no match lists
 * nothing and shows neither the reload button nor the not-found view.
 */
package com.dradator.mesupermall

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.activity.kategori.KategoriActivity
import com.dradator.mesupermall.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchTest : AppTest() {

    @Test
    fun homeSearchListsMatchingSuppliersAndOpensOne() {
        loginAsBudi()
        val main = launch<MainActivity>()

        // false means the query is not submitted, so results follow typing alone.
        main.all<SearchView>(R.id.search_beranda)[0].setQuery("segar", false)
        settle()
        assertEquals(listOf("Toko Segar Sukamaju"), main.window.decorView.textsOf(R.id.tvNamaUsaha))

        main.clickText("Toko Segar Sukamaju")
        assertOpensDetailOf("2", nextStarted())
    }

    @Test
    fun categorySearchListsMatchingSuppliersAndOpensOne() {
        val kategori = launch<KategoriActivity>(kategoriOf("1", "Sembako"))

        kategori.all<SearchView>(R.id.search_kategori)[0].setQuery("padi", false)
        settle()
        assertEquals(listOf("Lumbung Padi Pelita"), kategori.window.decorView.textsOf(R.id.tvNamaUsaha))

        kategori.clickText("Lumbung Padi Pelita")
        assertOpensDetailOf("3", nextStarted())
    }

    @Test
    fun eachQueryReplacesTheResultsAndNoMatchListsNothing() {
        loginAsBudi()
        val main = launch<MainActivity>()
        val search = main.all<SearchView>(R.id.search_beranda)[0]

        search.setQuery("segar", false)
        settle()
        // "ta" replaces the segar result and matches Pelita and Tirta, listed in that order.
        search.setQuery("ta", false)
        settle()
        assertEquals(listOf("Lumbung Padi Pelita", "Kebun Buah Tirta"), main.window.decorView.textsOf(R.id.tvNamaUsaha))

        search.setQuery("tidak ada", false)
        settle()
        assertEquals(emptyList<String>(), main.window.decorView.textsOf(R.id.tvNamaUsaha))
        // No match shows neither the reload button nor the not-found view.
        assertTrue(main.all<View>(R.id.btn_reload).isEmpty())
        assertTrue(main.all<View>(R.id.tv_not_found).isEmpty())
    }

    /**
     * Checks both the target screen and the idSupplier extra the result passed.
     */
    private fun assertOpensDetailOf(idSupplier: String, intent: Intent?) {
        assertEquals(SupplierDetailActivity::class.java.name, intent?.component?.className)
        assertEquals(idSupplier, intent?.getStringExtra("idSupplier"))
    }
}
