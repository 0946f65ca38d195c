/*
 * Gson maps this response: the "dtlproduct" array becomes a list of Product entries, with a
 * message and success code; every field may be null.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.Product

data class ProdukDetailRes(
	@field:SerializedName("dtlproduct")
	var dtlproduct: List<Product>?,

	@field:SerializedName("pesan")
	var pesan: String?,

	@field:SerializedName("sukses")
	var sukses: Int?
)
