/*
 * Screen contract for the cart; KeranjangPresenter calls it on the main thread for loading state,
 * the cart list, messages and closing the note dialog.
 */
package com.dradator.mesupermall.activity.keranjang

import com.dradator.mesupermall.model.KeranjangListRes

interface KeranjangView {
    fun showLoading()
    fun hideLoading()
    fun showList(list: KeranjangListRes?)
    fun showErrorSnackbar(message: String?)
    fun showSnackbar(message: String?)
    fun closeDialogCatatan()
    fun tvInfoShow()
    fun tvInfoHide()
}
