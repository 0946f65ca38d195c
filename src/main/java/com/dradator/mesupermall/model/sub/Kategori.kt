/*
 * Maps one JSON object to a Gson data class, and Gson fills the nested subkategori array as a list
 * of Subkategori objects. Unlike Belanjaan and Product, this class does not implement
 * Serializable.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName

data class Kategori(

    @field:SerializedName("idkategori")
    var idkategori: String?,

    @field:SerializedName("imgraw")
    var imgraw: String?,

    @field:SerializedName("imgthumb")
    var imgthumb: String?,

    @field:SerializedName("namakategori")
    var namakategori: String?,

    @field:SerializedName("subkategori")
    var subkategori: List<Subkategori>?


)
