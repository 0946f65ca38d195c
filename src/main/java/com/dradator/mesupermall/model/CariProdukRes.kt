/*
 * Response holding a list of Product items plus pesan and sukses values.
 */
package com.dradator.mesupermall.model

import com.dradator.mesupermall.model.sub.Product

data class CariProdukRes(
    val pesan: String,
    val product: List<Product>,
    val sukses: Int
)
