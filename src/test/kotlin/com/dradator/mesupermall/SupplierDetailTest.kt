/*
 * Tests the supplier detail screen end to end against the backend that AppTest provides. Each test
 * builds an intent with detailOf, launches SupplierDetailActivity and finds views by their visible
 * text with inRow, tabTitles and texts. It then checks the results in three places: what the
 * screen shows, the intents it starts, and state outside the screen, namely Realm favourites and
 * the backend's cart and inbox read back through api. Clicks that lead to background work are
 * followed by settle, and the slower cases are polled.
 */
package com.dradator.mesupermall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import backend.Backend
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.activity.zoom.ZoomActivity
import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.realm.ProdukRealm
import com.dradator.mesupermall.util.imageDir
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.BindException

class SupplierDetailTest : AppTest() {

    private val beras = "Beras Putih Premium 5 kg"

    @Test
    fun showsTheSupplierAndAddsAProductToCartAndFavouritesAndZoomsIt() {
        loginAsBudi()
        val detail = launch<SupplierDetailActivity>(detailOf("2"))

        assertTrue(detail.texts().containsAll(listOf("Email: siti@tokosegar.example", "Telepon: 082211002001",
            "Jam Buka: 08:00 s.d 17:00", "Jl. Pasar Baru No. 7 Sukamaju Nusa Kencana")))
        assertEquals(listOf("Beras & Tepung", "Minyak & Gula", "Sayuran"), detail.tabTitles())

        detail.inRow(beras, R.id.btnKeranjang).performClick()
        settle()
        // Member "1" is the one passed to cartOf here. Its cart must hold only product 2001, which
        // is the id the favourite below also gets from the rice row.
        assertEquals(listOf("2001"), api.cartOf("1"))

        detail.inRow(beras, R.id.btnFavorite).performClick()
        settle()
        // single() fails on zero or on two rows, so one click must store exactly one ProdukRealm.
        val saved = Realm.getDefaultInstance().where(ProdukRealm::class.java).findAll().single()
        assertEquals(listOf("2001", "Toko Segar Sukamaju"), listOf(saved.id, saved.supplierName))
        assertTrue("Berhasil ditambahkan ke Favorite" in detail.texts())

        detail.inRow(beras, R.id.imgProduk).performClick()
        // The image click starts ZoomActivity and passes the product's image URL as the imageURL
        // extra.
        val zoom = nextStarted()!!
        assertEquals(ZoomActivity::class.java.name, zoom.component?.className)
        assertEquals("https://shop.example/ecommerce/produk-2001-besar.png", zoom.getStringExtra("imageURL"))
        assertEquals("Detail Image Produk", launch<ZoomActivity>(zoom).supportActionBar?.title)
    }

    @Test
    fun sharesAProductImageThroughTheFileProvider() {
        // Starts the HTTPS image hosts before the screen loads, because sharing fetches the
        // product image from them.
        imageHosts()
        // FileProvider keeps its roots in a static map that outlives the test whose external
        // storage folder they name; Robolectric gives every test a new one.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val detail = launch<SupplierDetailActivity>(detailOf("2"))
        // Deletes any file left by an earlier test, so the length check at the end proves this
        // share wrote it.
        val image = File(imageDir(), "supermall.png").apply { delete() }

        detail.inRow(beras, R.id.btnShare).performClick()
        var sent: Intent? = null
        // The intent is only started once the image has been fetched. This polls up to 20 rounds
        // of settle and stops at the first started intent.
        repeat(20) { if (sent == null) { settle(); sent = nextStarted() } }

        assertEquals(Intent.ACTION_SEND, sent?.action)
        val uri = sent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dradator.mesupermall.file.provider", uri.authority)
        assertTrue(sent!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("$beras\nHarga: "))
        assertTrue(image.length() > 0)
    }

    @Test
    fun sendsTheSupplierANewMessage() {
        loginAsBudi()
        val detail = launch<SupplierDetailActivity>(detailOf("2"))

        detail.click(R.id.btn_chat)
        // Destructuring takes the dialog's first two TextInputEditTexts in tree order: subject
        // first, then body.
        val (subject, body) = topDialog()!!.window!!.decorView.tree().filterIsInstance<TextInputEditText>()
        subject.setText("Tanya ongkir")
        body.setText("Berapa ongkir ke Sukamaju?")
        detail.clickText("Kirim")

        // No top dialog left means a successful send closed the dialog.
        assertNull(topDialog())
        assertTrue("Pesan terkirim ke Toko Segar Sukamaju" in detail.texts())
        val thread = api.getInboxList(idmember = "1").blockingFirst().inbox!!.first { it.subject == "Tanya ongkir" }
        assertEquals("Toko Segar Sukamaju", thread.supplier)
    }

    @Test
    fun aMessageTheServerRefusesKeepsTheDialogOpen() {
        loginAsBudi()
        val detail = launch<SupplierDetailActivity>(detailOf("2"))

        detail.click(R.id.btn_chat)
        detail.clickText("Kirim")

        assertNotNull(topDialog())
        assertTrue("subjek wajib diisi" in detail.texts())
        // The refused send adds no thread, so member 1's inbox keeps the single thread it already
        // had.
        assertEquals(1, api.getInboxList(idmember = "1").blockingFirst().inbox!!.size)
    }

    @Test
    fun aFailedLoadOffersAReloadThatFetchesTheSupplierAgain() {
        // Stopping the backend first makes the initial load fail and shows the reload button.
        backend.stop()
        val detail = launch<SupplierDetailActivity>(detailOf("3"))
        assertTrue("Koneksi bermasalah, silahkan coba lagi" in detail.texts())

        // Restarting on the same port keeps the address the app already uses.
        backend.start(port)
        detail.click(R.id.btn_reload)
        // Polls up to 20 times until the reloaded supplier's tabs appear.
        repeat(20) { if (detail.tabTitles().isEmpty()) settle() }

        assertTrue(detail.all<View>(R.id.btn_reload).isEmpty())
        assertTrue("Email: agus@lumbungpadi.example" in detail.texts())
        assertEquals(listOf("Beras & Tepung", "Minyak & Gula"), detail.tabTitles())

        val unknown = launch<SupplierDetailActivity>(detailOf("99"))
        // An unknown id gives no tabs, no details and no connection error.
        assertEquals(emptyList<String>(), unknown.tabTitles())
        assertTrue(unknown.texts().none { it.startsWith("Email:") || it.startsWith("Koneksi bermasalah") })
    }

    companion object {
        private var https: Backend? = null

        /** The image hosts (shop.example, ...) over HTTPS on port 443, once per JVM. */
        fun imageHosts() {
            // The server lives in the companion object, so later calls in the same JVM return
            // here.
            if (https != null) return
            https = Backend(File("stubs/backend/seed.json"))
            try {
                // Port 443 with the keystore from target/backend. When another process already
                // holds the port, the BindException is swallowed.
                https!!.startHttps(443, File("target/backend/server.p12"), "changeit")
            } catch (e: BindException) {
                // another test JVM on this machine already serves the same seeded images there
            }
        }
    }
}

/**
 * The supplier id travels as the String extra "idSupplier".
 */
fun detailOf(idSupplier: String): Intent =
    Intent(RuntimeEnvironment.getApplication(), SupplierDetailActivity::class.java).putExtra("idSupplier", idSupplier)

/** This view and every view under it. */
fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** The texts of the views with that id under this view, in screen order. */
fun View.textsOf(id: Int): List<String> = tree().filter { it.id == id }.map { (it as TextView).text.toString() }

/** The view with that id in the list row showing that text. */
fun Activity.inRow(text: String, id: Int): View {
    // Starts from the first TextView whose text equals the given one exactly. If no view matches,
    // first() throws NoSuchElementException.
    var row = window.decorView.tree().first { (it as? TextView)?.text?.toString() == text }
    // Climbs parents until one of them contains a view with the id, which picks the button from
    // the same row as the text rather than from another row.
    while (row.findViewById<View>(id) == null) row = row.parent as View
    return row.findViewById(id)
}

/**
 * Reads every tab in order; a tab index with no tab would throw at !!.
 */
fun Activity.tabTitles(): List<String> =
    findViewById<TabLayout>(R.id.tab_sub_kategori).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

/** The product ids in the member's cart on the backend. */
fun MeApiService.cartOf(idMember: String): List<String?> =
    getKeranjangList(idMember).blockingFirst().tokosupplier.orEmpty().flatMap { it.belanjaan.orEmpty() }.map { it.idproduk }
