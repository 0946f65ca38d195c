/*
 * Holds one supplier record read by Gson, binding each property to the JSON key named in its
 * SerializedName annotation; the nested belanjaan list is the only field that is not a string, so
 * totals and ids stay as text here.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is nullable and mutable, so a key missing from the JSON is left null; Java
 * serialization of an instance also needs the belanjaan list and its Belanjaan elements to be
 * serializable.
 */
data class Tokosupplier(
    @SerializedName("alamatspl")
    var alamatspl: String?,
    @SerializedName("belanjaan")
    var belanjaan: List<Belanjaan>?,
    @SerializedName("buka")
    var buka: String?,
    @SerializedName("dari")
    var dari: String?,
    @SerializedName("idkec")
    var idkec: String?,
    @SerializedName("idkta")
    var idkta: String?,
    @SerializedName("idprv")
    var idprv: String?,
    @SerializedName("idsupplier")
    var idsupplier: String?,
    @SerializedName("kdpos")
    var kdpos: String?,
    @SerializedName("namakec")
    var namakec: String?,
    @SerializedName("namakta")
    var namakta: String?,
    @SerializedName("namaprv")
    var namaprv: String?,
    @SerializedName("namasupplier")
    var namasupplier: String?,
    @SerializedName("toko")
    var toko: String?,
    @SerializedName("totalberat")
    var totalberat: String?,
    @SerializedName("totalharga")
    var totalharga: String?,
    @SerializedName("tutup")
    var tutup: String?,
    @SerializedName("typedari")
    var typedari: String?
): Serializable
