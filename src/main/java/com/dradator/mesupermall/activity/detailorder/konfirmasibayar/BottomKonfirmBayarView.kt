/*
 * Callbacks the payment-confirmation sheet implements for its presenter's loading, messages and
 * navigation.
 */
package com.dradator.mesupermall.activity.detailorder.konfirmasibayar

interface BottomKonfirmBayarView {
    fun showSnackbar(message: String?)
    fun showLoading()
    fun hideLoading()
    fun toOrderActivity()
}
