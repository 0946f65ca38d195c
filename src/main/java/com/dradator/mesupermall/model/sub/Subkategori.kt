/*
 * Holds the same four JSON fields as SubKategoriSupplier but no supplier list, and unlike it does
 * not implement Serializable.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName

data class Subkategori(
    @SerializedName("id")
    var id: String?,
    @SerializedName("imgraw")
    var imgraw: String?,
    @SerializedName("imgthumb")
    var imgthumb: String?,
    @SerializedName("subnama")
    var subnama: String?
)
