/*
 * Callback for a tapped supplier category, whose argument cannot be null.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.sub.SupplierKategori

interface SearchSupplierKategoriItemClickListener {
    fun onSearchSupplierKategoriItemClicked(data: SupplierKategori)
}
