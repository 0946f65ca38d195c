/*
 * Gson-parsed response: one cost kept as a String, plus a message and an integer success flag.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class OngkosCODRes(
    @SerializedName("ongkos")
    var ongkos: String?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
)
