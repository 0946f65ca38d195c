/*
 * Gson maps this response: the "product" array becomes a list of Product entries; every field is
 * nullable, so absent keys stay null.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.Product

data class ProdukRes(
	@field:SerializedName("pesan")
	var pesan: String?,

	@field:SerializedName("product")
	var product: List<Product>?,

	@field:SerializedName("sukses")
	var sukses: Int?
)
