/*
 * Holds one supplier record that Gson fills from JSON, each property taken from the key in its
 * @SerializedName and left null when that key is missing; nested Subkategori entries group Product
 * lists by category.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so callers must null-check; buka and tutup stay plain strings with
 * no time parsing.
 */
data class Supplier(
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
    @SerializedName("idsupplier")
    var idsupplier: String?,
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
    @SerializedName("subkategori")
    var subkategori: List<Subkategori>?,
    @SerializedName("tutup")
    var tutup: String?,
    @SerializedName("username")
    var username: String?
) {
    /**
     * Serializable, so it can travel in a Bundle as long as its Product items serialize too.
     */
    data class Subkategori(
        @SerializedName("idkat")
        var idkat: String?,
        @SerializedName("kategori")
        var kategori: String?,
        @SerializedName("product")
        var product: List<Product>?
    ): Serializable
}
