/*
 * Tests checkout from the cart screen against the backend. Each test first puts products into a
 * member's cart through direct api calls, then opens the cart screen and clicks through the
 * checkout sheet. It checks the grand total, the shipping choices offered and what the backend
 * stored. Expected totals are built from the same backend endpoints, shipping cost per courier
 * package and the COD fee, so the assertions follow the backend's data rather than fixed shipping
 * figures.
 */
package com.dradator.mesupermall

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.activity.keranjang.KeranjangActivity
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.activity.splash.SplashActivity
import com.dradator.mesupermall.util.formatRupiah
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckoutTest : AppTest() {

    /**
     * Adds one unit of a product through the backend and blocks until it answers, so the cart
     * already exists when a screen opens. The member defaults to "1", the member whose cart and
     * orders the tests read back.
     */
    private fun add(supplier: String, produk: String, berat: String, member: String = "1") =
        api.getKeranjangTambah(idMember = member, idSupplier = supplier, idProduk = produk, jumlah = "1", berat = berat).blockingFirst()

    /** The cart screen of budi, Realm filled as the app fills it. */
    private fun cartOfBudi(): KeranjangActivity {
        // The splash screen runs first and the intent it starts is taken here. That start is then
        // not mistaken for the checkout's navigation, which the tests read later with nextStarted.
        launch<SplashActivity>()
        nextStarted()
        loginAsBudi()
        return launch()
    }

    /** What the backend charges to ship budi's 5 kg from Sukamaju, per package of the courier. */
    private fun ongkir(kurir: String) = api.getHitungOngkir("11", "Kota", "11", "Kota", "5000", kurir).blockingFirst()
        .rajaongkir!!.results!![0]!!.costs!!.map { it!!.cost!![0]!!.value!!.toDouble() }

    /**
     * single() fails the test if the screen shows no grand total or more than one.
     */
    private fun KeranjangActivity.grandTotal() = all<TextView>(R.id.tv_grand_total).single().text.toString()

    /**
     * settle() runs after the selection so the screen can react to the new spinner position before
     * the caller reads a total.
     */
    private fun KeranjangActivity.select(spinner: Int, n: Int) {
        all<Spinner>(spinner).single().setSelection(n)
        settle()
    }

    /**
     * The cart holds two stores. The first click opens the sheet for the first store, choosing
     * kurir switches to courier shipping, and the second click places the order. Only supplier 2's
     * product is ordered, and supplier 3's store stays in the cart.
     */
    @Test
    fun checkoutByCourierMakesAnOrderAndOpensTheOrders() {
        add("2", "2001", "5000")
        add("3", "2007", "2000")
        val k = cartOfBudi()

        k.click(R.id.btn_checkout)
        k.click(R.id.rb_kurir)
        val ongkir = ongkir("kilat")[0]
        // Subtotal plus the first kilat package. If the backend charged 12000, this expects
        // formatRupiah(80000.0).
        assertEquals("Grand Total: ${formatRupiah(68000 + ongkir)}", k.grandTotal())
        k.click(R.id.btn_checkout)

        // The first order listed for member 1 is taken as the one just placed.
        val order = api.getOrderList(idMember = "1").blockingFirst().order!!.first()
        // The cost is compared as its toLong() text, so a stored value of 12000 must read "12000"
        // with no decimals.
        assertEquals(listOf("Kilat Ekspres REG", "${ongkir.toLong()}", "68000", "2001"),
            listOf(order.kurir, order.ongkir, order.total, order.item!!.single().idproduk))
        assertEquals(listOf("Lumbung Padi Pelita"), api.getKeranjangList("1").blockingFirst().tokosupplier!!.map { it.toko })
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The screen returns to the main screen with selectedHome 1; the default of 0 keeps a
        // missing extra from passing.
        assertEquals(1, next.getIntExtra("selectedHome", 0))
    }

    /**
     * Index 0 picks the first store's checkout button, which offers both courier and COD. After
     * scrolling, the last checkout button belongs to the second store, which offers only courier.
     */
    @Test
    fun codIsOfferedOnlyWithinTheStoresCity() {
        add("2", "2001", "5000")
        add("3", "2007", "2000")
        val k = cartOfBudi()

        k.click(R.id.btn_checkout, 0)
        assertEquals(2, k.all<View>(R.id.rb_kurir).size + k.all<View>(R.id.rb_cod).size)
        // The first sheet is closed so that the views counted afterwards belong to the second
        // store's sheet alone.
        topDialog()!!.dismiss()
        settle()
        k.findViewById<RecyclerView>(R.id.recycler_view)!!.scrollToPosition(1)
        settle()
        k.all<View>(R.id.btn_checkout).last().performClick()
        settle()
        assertEquals(1, k.all<View>(R.id.rb_kurir).size)
        assertEquals(0, k.all<View>(R.id.rb_cod).size)
    }

    /**
     * Choosing package 1 changes both the shipping line and the total. Switching to courier index
     * 1 prices posdesa's first package, so the package choice returns to 0. COD replaces shipping
     * with the COD fee and removes the courier spinner.
     */
    @Test
    fun grandTotalFollowsCourierPackageAndCod() {
        add("2", "2001", "5000")
        val k = cartOfBudi()
        k.click(R.id.btn_checkout)
        k.click(R.id.rb_kurir)

        k.select(R.id.spn_paket, 1)
        assertEquals("Biaya Pengiriman: ${formatRupiah(ongkir("kilat")[1])}", k.all<TextView>(R.id.tv_ongkir).single().text)
        assertEquals("Grand Total: ${formatRupiah(68000 + ongkir("kilat")[1])}", k.grandTotal())
        k.select(R.id.spn_kurir, 1)
        assertEquals("Grand Total: ${formatRupiah(68000 + ongkir("posdesa")[0])}", k.grandTotal())
        k.click(R.id.rb_cod)
        val fee = api.getOngkosCOD().blockingFirst().ongkos!!.toDouble()
        assertEquals("Grand Total: ${formatRupiah(68000 + fee)}", k.grandTotal())
        assertEquals(0, k.all<View>(R.id.spn_kurir).size)
    }

    @Test
    fun aMemberWithoutACityIsToldToSetTheAddress() {
        api.registrasi("Rina Wati", "081299990000", "rina@surel.example", "rina", "rahasia8").blockingFirst()
        val login = api.loginProses("rina", "rahasia8").blockingFirst().datalogin!![0]!!
        Prefs.putString("idmember", login.idmember)
        Prefs.putString("nama", login.nama)
        Prefs.putBoolean("isLogin", true)
        add("2", "2001", "5000", login.idmember!!)
        val k = launch<KeranjangActivity>()

        k.click(R.id.btn_checkout)

        // Without a city the checkout shows only this notice, with no form and no shipping choice.
        assertTrue(k.texts().contains("Update Alamat Kota dan Provinsi Anda terlebih dahulu di menu Akun!"))
        assertEquals(0, k.all<View>(R.id.form_checkout).size)
        assertEquals(0, k.all<View>(R.id.rb_kurir).size)
    }
}
