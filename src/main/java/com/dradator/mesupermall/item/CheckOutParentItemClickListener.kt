/*
 * Callback that receives the tokosupplier group of a tapped checkout row.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.sub.Tokosupplier

interface CheckOutParentItemClickListener {
    fun onCheckOutParentItemClicked(data: Tokosupplier?)
}
