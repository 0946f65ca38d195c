/*
 * Gson parses a login response into this type: a list of member records, plus a message and an
 * integer success flag.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class LoginRes(
    @SerializedName("datalogin")
    var datalogin: List<Datalogin?>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    data class Datalogin(
        @SerializedName("address")
        var address: String?,
        @SerializedName("email")
        var email: String?,
        @SerializedName("idmember")
        var idmember: String?,
        @SerializedName("level")
        var level: String?,
        @SerializedName("nama")
        var nama: String?,
        @SerializedName("phone")
        var phone: String?,
        @SerializedName("user")
        var user: String?
    )
}
