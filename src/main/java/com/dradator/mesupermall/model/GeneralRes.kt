/*
 * Minimal Gson-mapped response with only the nullable pesan and sukses fields.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class GeneralRes (
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
)
