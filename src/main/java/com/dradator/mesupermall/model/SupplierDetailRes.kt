/*
 * Gson model of a supplier detail response: pesan, an integer sukses and a nullable list of
 * Supplier entries.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.Supplier

data class SupplierDetailRes(
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?,
    @SerializedName("supplier")
    var supplier: List<Supplier>?
)
