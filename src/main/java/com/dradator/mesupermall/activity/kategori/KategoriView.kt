/*
 * Callbacks KategoriPresenter uses to drive the screen: loading state, category list, search
 * results, cart refresh and messages, all invoked on the main thread.
 */
package com.dradator.mesupermall.activity.kategori

import com.dradator.mesupermall.model.KategoriDetailRes
import com.dradator.mesupermall.model.SupplierRes

interface KategoriView {
    fun showList(data: List<KategoriDetailRes.Kategori>?)
    fun showLoading()
    fun hideLoading()
    fun showErrorSnackbar(message: String?)
    fun showSnackbar(message: String?)
    fun tvInfoShow()
    fun tvInfoHide()
    fun populateHasilCari(data: SupplierRes)
    fun updateCart()
}
