/*
 * Maps a JSON reply that carries one member's destination details (address, province, city and
 * district ids and names, postal code, phone), a numeric success flag with a message, and a list
 * of Tokosupplier entries. Gson fills the properties by the keys named in each SerializedName.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.Tokosupplier

/**
 * Every property is nullable, so a key missing from the reply leaves null; callers must null-check
 * even sukses and tokosupplier.
 */
data class KeranjangListRes(
    @SerializedName("alamat")
    var alamat: String?,
    @SerializedName("idkecamatan")
    var idkecamatan: String?,
    @SerializedName("idkota")
    var idkota: String?,
    @SerializedName("idmember")
    var idmember: String?,
    @SerializedName("idprovinsi")
    var idprovinsi: String?,
    @SerializedName("kodepos")
    var kodepos: String?,
    @SerializedName("namakecamatan")
    var namakecamatan: String?,
    @SerializedName("namakota")
    var namakota: String?,
    @SerializedName("namamember")
    var namamember: String?,
    @SerializedName("namaprovinsi")
    var namaprovinsi: String?,
    @SerializedName("notelp")
    var notelp: String?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?,
    @SerializedName("tokosupplier")
    var tokosupplier: List<Tokosupplier>?,
    @SerializedName("tujuan")
    var tujuan: String?,
    @SerializedName("typetujuan")
    var typetujuan: String?
)
