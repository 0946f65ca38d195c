/*
 * Callbacks through which SupplierDetailPresenter reports loading state, supplier data, cart
 * updates, chat results and messages to the screen.
 */
package com.dradator.mesupermall.activity.detailsupplier

import com.dradator.mesupermall.model.sub.Supplier

interface SupplierDetailView {

    fun showDetail(list: List<Supplier>?)

    fun showErrorSnackbar(message: String?)

    fun showLoading()

    fun hideLoading()

    fun updateCart()

    fun hideChatDialog()

    fun showSnackbar(message: String?)

    fun tvInfoShow()

    fun tvInfoHide()

}
