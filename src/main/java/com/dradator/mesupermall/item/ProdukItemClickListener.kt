/*
 * Receives a product row's image, share, Keranjang and favourite taps, each with its possibly null
 * product.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.sub.Product

interface ProdukItemClickListener {
    fun onImageClicked(data: Product?)
    fun onShareItemClicked(data: Product?)
    fun onKeranjangClicked(data: Product?)
    fun onFavoriteClicked(data: Product?)
}
