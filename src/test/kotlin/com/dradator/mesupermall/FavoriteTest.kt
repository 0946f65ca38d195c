/*
 * Tests the favorites screen. Favorites are saved by tapping each product's favorite button on
 * supplier 2's detail screen. The favorites screen then lists them, adds one to the backend cart,
 * and removes one from both the list and the local Realm store. The empty notice appears only once
 * the last favorite is removed.
 */
package com.dradator.mesupermall

import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.activity.favorite.FavoriteActivity
import com.dradator.mesupermall.realm.ProdukRealm
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FavoriteTest : AppTest() {

    private val beras = "Beras Putih Premium 5 kg"
    private val tepung = "Tepung Terigu Serbaguna 1 kg"

    /**
     * Taps each named row's favorite button, then settles and finishes the detail screen before
     * the caller opens the favorites screen.
     */
    private fun saveFavourites(vararg names: String) {
        val detail = launch<SupplierDetailActivity>(detailOf("2"))
        names.forEach { detail.inRow(it, R.id.btnFavorite).performClick() }
        settle()
        detail.finish()
    }

    @Test
    fun listsTheSavedProductsAddsOneToTheCartAndRemovesOne() {
        loginAsBudi()
        saveFavourites(beras, tepung)
        val favorite = launch<FavoriteActivity>()
        assertEquals(listOf(beras, tepung), favorite.window.decorView.textsOf(R.id.tvNamaProduk))

        favorite.inRow(tepung, R.id.btnKeranjang).performClick()
        settle()
        // Adding tepung from favorites puts product 2002 into member 1's backend cart.
        assertEquals(listOf("2002"), api.cartOf("1"))

        favorite.inRow(beras, R.id.btnRemoveFavorite).performClick()
        settle()
        assertEquals(listOf(tepung), favorite.window.decorView.textsOf(R.id.tvNamaProduk))
        // Removal also deletes the ProdukRealm row, so only tepung's id 2002 remains stored.
        assertEquals(listOf("2002"), Realm.getDefaultInstance().where(ProdukRealm::class.java).findAll().map { it.id })
    }

    @Test
    fun removingTheLastProductLeavesTheEmptyNotice() {
        loginAsBudi()
        saveFavourites(beras)
        val favorite = launch<FavoriteActivity>()
        // The notice is absent while one favorite is listed, and it appears once that favorite is
        // removed.
        assertTrue("Belum ada produk favorite" !in favorite.texts())

        favorite.inRow(beras, R.id.btnRemoveFavorite).performClick()
        settle()

        assertEquals(emptyList<String>(), favorite.window.decorView.textsOf(R.id.tvNamaProduk))
        assertTrue("Belum ada produk favorite" in favorite.texts())
    }
}
