/*
 * Gson fills these classes from a JSON response. The top-level object carries pesan, sukses and a
 * supplier array, and each element of that array becomes a SupplierTanpaProd. The classes only
 * hold data, so callers read sukses and the list after parsing.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves it null instead of failing the
 * parse. Callers must null-check supplier before iterating it; an empty array gives an empty list.
 */
data class SupplierRes(
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?,
    @SerializedName("supplier")
    var supplier: List<SupplierTanpaProd>?
) {
    /**
     * Being a data class, equals and hashCode compare all sixteen properties. Each one, including
     * idkota, kodepos and phone, is typed as a nullable String.
     */
    data class SupplierTanpaProd(
        @SerializedName("alamat")
        var alamat: String?,
        @SerializedName("buka")
        var buka: String?,
        @SerializedName("email")
        var email: String?,
        @SerializedName("fullname")
        var fullname: String?,
        @SerializedName("idkota")
        var idkota: String?,
        @SerializedName("idmember")
        var idmember: String?,
        @SerializedName("idprovinsi")
        var idprovinsi: String?,
        @SerializedName("imgraw")
        var imgraw: String?,
        @SerializedName("imgthumb")
        var imgthumb: String?,
        @SerializedName("kodepos")
        var kodepos: String?,
        @SerializedName("namakota")
        var namakota: String?,
        @SerializedName("namaprovinsi")
        var namaprovinsi: String?,
        @SerializedName("namausaha")
        var namausaha: String?,
        @SerializedName("phone")
        var phone: String?,
        @SerializedName("tutup")
        var tutup: String?,
        @SerializedName("username")
        var username: String?
    )
}
