/*
 * Callbacks the presenter uses to drive the confirmation bottom sheet.
 */
package com.dradator.mesupermall.activity.fragment.order.konfirmasiterima

interface BottomKonfirmTerimaView {
    fun showLoading()
    fun hideLoading()
    fun showSnackbar(message: String?)
    fun toOrderActivity()
}
