/*
 * Gson maps a JSON response into this type: a list of couriers, plus a message and an integer
 * success flag.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class KurirRes(
    @SerializedName("kurir")
    var kurir: List<Kurir>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    /**
     * One courier entry; any of its fields may be null.
     */
    data class Kurir(
        @SerializedName("id")
        var id: String?,
        @SerializedName("kode")
        var kode: String?,
        @SerializedName("nama")
        var nama: String?
    )
}
