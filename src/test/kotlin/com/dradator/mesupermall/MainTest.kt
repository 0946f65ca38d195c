/*
 * Tests the main screen for a logged-in member. Launched with selectedHome 1 it opens on the
 * orders tab, each bottom tab shows its own content, and the toolbar items open the cart and
 * favorites screens. The cart icon's badge shows the number of cart lines across all stores.
 */
package com.dradator.mesupermall

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import com.dradator.mesupermall.activity.favorite.FavoriteActivity
import com.dradator.mesupermall.activity.keranjang.KeranjangActivity
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.util.CountDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MainTest : AppTest() {

    @Test
    fun ordersFirstThenEachTabAndTheMenuOpenTheirScreens() {
        loginAsBudi()
        // selectedHome 1 starts on the orders tab, which shows order #1003.
        val main = launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("selectedHome", 1))

        assertTrue(main.texts().contains("ID Order: #1003"))
        main.click(R.id.nav_inbox)
        assertTrue(main.texts().contains("Stok beras premium"))
        main.click(R.id.nav_akun)
        assertTrue(main.texts().contains("Budi Santoso"))
        main.click(R.id.nav_beranda)
        assertTrue(main.texts().contains("Sembako"))

        main.click(R.id.menu_keranjang)
        assertEquals(KeranjangActivity::class.java.name, nextStarted()?.component?.className)
        main.click(R.id.menu_favorite)
        assertEquals(FavoriteActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun cartBadgeCountsTheLinesOfEveryStore() {
        loginAsBudi()
        // Three products from two stores go into the cart before launch, so the badge is built
        // from them.
        api.getKeranjangTambah("1", "2", "2001", "2", "10000").blockingFirst()
        api.getKeranjangTambah("1", "2", "2002", "1", "1000").blockingFirst()
        api.getKeranjangTambah("1", "3", "2007", "1", "2000").blockingFirst()

        val main = launch<MainActivity>()

        val icon = main.defaultMenu!!.findItem(R.id.menu_keranjang).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.ic_group_count) as CountDrawable
        // The badge's count field is read by reflection and compared as the String "3", one per
        // cart line.
        assertEquals("3", CountDrawable::class.java.getDeclaredField("count").apply { isAccessible = true }.get(badge))
    }
}
