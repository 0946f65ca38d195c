/*
 * Holds one record that Gson reads from JSON, with each backing field bound to its key through
 * @field:SerializedName. It is Serializable, so a Product can be written with Java serialization.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable String, including beratgram, harga and stok. They need parsing
 * before any numeric use, and any key absent from the JSON stays null.
 */
data class Product(

    @field:SerializedName("beratgram")
    var beratgram: String?,

    @field:SerializedName("deskripsi")
    var deskripsi: String?,

    @field:SerializedName("harga")
    var harga: String?,

    @field:SerializedName("id")
    var id: String?,

    @field:SerializedName("idkat")
    var idkat: String?,

    @field:SerializedName("kategori")
    var kategori: String?,

    @field:SerializedName("kode")
    var kode: String?,

    @field:SerializedName("nama")
    var nama: String?,

    @field:SerializedName("raw")
    var raw: String?,

    @field:SerializedName("satuan")
    var satuan: String?,

    @field:SerializedName("stok")
    var stok: String?,

    @field:SerializedName("thumb")
    var thumb: String?,

) : Serializable
