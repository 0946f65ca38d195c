/*
 * Holds one record that Gson reads from JSON. Each field is bound to its JSON key through
 * @field:SerializedName, which puts the annotation on the backing field that Gson reads by
 * reflection. Implementing Serializable lets the whole record be written with Java serialization.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All properties are nullable vars, so a key missing from the JSON is left as null. The properties
 * keep differing JSON types: harga and jumlah are Strings, while berat and subtotal are Ints.
 */
data class Belanjaan(

    @field:SerializedName("berat")
    var berat: Int?,

    @field:SerializedName("harga")
    var harga: String?,

    @field:SerializedName("idproduk")
    var idproduk: String?,

    @field:SerializedName("idsupplier")
    var idsupplier: String?,

    @field:SerializedName("image")
    var image: String?,

    @field:SerializedName("jumlah")
    var jumlah: String?,

    @field:SerializedName("namasupplie")
    var namasupplie: String?,

    @field:SerializedName("namausaha")
    var namausaha: String?,

    @field:SerializedName("no")
    var no: Int?,

    @field:SerializedName("produk")
    var produk: String?,

    @field:SerializedName("catatan")
    var catatan: String?,

    @field:SerializedName("subtotal")
    var subtotal: Int?,

) : Serializable
