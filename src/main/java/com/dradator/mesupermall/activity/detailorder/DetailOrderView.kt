/*
 * Callbacks a detail-order screen implements so its presenter can show messages, toggle an info
 * label, render order data and loading.
 */
package com.dradator.mesupermall.activity.detailorder

import com.dradator.mesupermall.model.OrderDetailRes

interface DetailOrderView {
    fun showSnackbar(message: String?)
    fun showErrorSnackbar(message: String?)
    fun tvInfoShow()
    fun tvInfoHide()
    fun showList(data: OrderDetailRes?)
    fun showLoading()
    fun hideLoading()
}
