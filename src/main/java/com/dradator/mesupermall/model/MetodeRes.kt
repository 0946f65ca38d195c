/*
 * Gson-parsed response: method names as plain strings, plus a message and an integer success flag.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class MetodeRes(
    @SerializedName("metode")
    var metode: List<String>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
)
