/*
 * Callback that receives the supplier from a tapped SubKategoriItem, which may be null.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.sub.SupplierKategori

interface SubKategoriItemListener {
    fun onSubKategoriItemClicked(katSupplier: SupplierKategori?)
}
