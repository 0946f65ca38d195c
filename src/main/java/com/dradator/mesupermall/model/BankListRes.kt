/*
 * Gson maps a JSON response onto this class: a nullable list of bank entries alongside the pesan
 * and sukses fields.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class BankListRes (
    @SerializedName("bank")
    var bank: List<Bank>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    /**
     * One bank entry; each field is a nullable String, so a key missing from the JSON stays null
     * after parsing.
     */
    data class Bank(
        @SerializedName("atasnama")
        var atasnama:String?,
        @SerializedName("id")
        var id:String?,
        @SerializedName("kodebank")
        var kodebank:String?,
        @SerializedName("namabank")
        var namabank:String?,
        @SerializedName("rekening")
        var rekening:String?
    )
}
