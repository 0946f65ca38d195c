/*
 * Callback a search screen implements to receive the tapped supplier, which may be null.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.SupplierRes

interface SearchSupplierItemClickListener {
    fun onSearchSupplierItemClicked(data: SupplierRes.SupplierTanpaProd?)
}
