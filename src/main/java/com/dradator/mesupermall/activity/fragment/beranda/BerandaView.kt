/*
 * Lists the screen operations the presenter calls: loading toggles, one populate method per
 * response type, and message display. Each is called on the main thread.
 */
package com.dradator.mesupermall.activity.fragment.beranda

import com.dradator.mesupermall.model.KategoriRes
import com.dradator.mesupermall.model.SlideRes
import com.dradator.mesupermall.model.SupplierRes

interface BerandaView {
    fun showErrorSnackbar(message: String?)
    fun showSnackbar(message: String?)
    fun showLoading()
    fun populateSlide(data: SlideRes)
    fun populateKategori(data: KategoriRes)
    fun populateHasilCari(data: SupplierRes)
    fun hideLoading()
    fun tvInfoShow()
    fun tvInfoHide()
}
