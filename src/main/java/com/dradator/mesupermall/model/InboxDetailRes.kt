/*
 * Gson maps an inbox detail response onto this class: a dtlinbox list, where the list and each of
 * its elements may be null, plus pesan and sukses.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class InboxDetailRes (
    @SerializedName("dtlinbox")
    var dtlinbox: List<Dtlinbox?>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    /**
     * Every field of an entry is a nullable String, so callers must null-check each one before
     * use.
     */
    data class Dtlinbox(
        @SerializedName("idnama")
        var idnama:String?,
        @SerializedName("nama")
        var nama:String?,
        @SerializedName("supplier")
        var supplier:String?,
        @SerializedName("tanggal")
        var tanggal:String?
    )
}
