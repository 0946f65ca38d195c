/*
 * These are the callbacks the presenter uses to drive the order screen: the list or empty message,
 * the loading indicator and snackbars.
 */
package com.dradator.mesupermall.activity.fragment.order

import com.dradator.mesupermall.model.OrderListRes

interface OrderListView {
    fun showList(list: List<OrderListRes.Order>?)
    fun tvInfoShow()
    fun tvInfoHide()
    fun showSnackbar(message: String?)
    fun showErrorSnackbar(message: String?)
    fun showLoading()
    fun hideLoading()
}
