/*
 * Receives an order row's detail and confirm-receipt taps, each with its possibly null order.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.OrderListRes

interface OrderListItemListener {
    fun onOrderItemClicked(hasil: OrderListRes.Order?)
    fun onKonfirmasiTerimaClicked(hasil: OrderListRes.Order?)
}
