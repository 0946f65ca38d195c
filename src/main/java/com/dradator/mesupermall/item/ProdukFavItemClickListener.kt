/*
 * Share, Keranjang and remove-favourite actions on a stored product, each passed as possibly null.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.realm.ProdukRealm

interface ProdukFavItemClickListener {
    fun onShareFavItemClicked(produk: ProdukRealm?)
    fun onKeranjangFavClicked(produk: ProdukRealm?)
    fun onRemoveFavClicked(produk: ProdukRealm?)
}
