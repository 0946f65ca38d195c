/*
 * Gson fills one subcategory and its supplier list from the JSON keys named in SerializedName;
 * every field is nullable, so a key missing from the response leaves its field null.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubKategoriSupplier(
    @SerializedName("id")
    var id: String?,
    @SerializedName("imgraw")
    var imgraw: String?,
    @SerializedName("imgthumb")
    var imgthumb: String?,
    @SerializedName("subnama")
    var subnama : String?,
    @SerializedName("supplier")
    var supplier : List<SupplierKategori>?
): Serializable
