package com.dradator.mesupermall

import android.view.View
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.dradator.mesupermall.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class BerandaTest : AppTest() {

    private fun MainActivity.showsHome() {
        assertEquals(3, all<ViewPager>(R.id.viewPagerBanner).single().adapter!!.count)
        assertTrue(texts().containsAll(listOf("Kategori", "Sembako", "Sayur & Buah", "Kebutuhan Rumah")))
    }

    @Test
    fun homeShowsOneBannerPagePerSlideAndTheCategoryGrid() {
        loginAsBudi()

        launch<MainActivity>().showsHome()
    }

    @Test
    fun aFailedLoadShowsReloadAndTheReloadRepeatsIt() {
        loginAsBudi()
        backend.stop()

        val main = launch<MainActivity>()
        assertEquals(1, main.all<View>(R.id.btn_reload).size)
        assertTrue(main.texts().contains("Koneksi bermasalah, silahkan coba lagi"))

        backend = Backend(File("stubs/backend/seed.json"))
        backend.start(port)
        main.click(R.id.btn_reload)
        assertEquals(0, main.all<View>(R.id.btn_reload).size)
        main.showsHome()
    }
}
