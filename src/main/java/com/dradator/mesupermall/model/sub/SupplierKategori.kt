/*
 * Carries a short supplier summary that Gson fills from the JSON keys named in @SerializedName,
 * leaving a field null when its key is missing.
 */
package com.dradator.mesupermall.model.sub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All fields are Strings, so the whole record serializes for a Bundle.
 */
data class SupplierKategori (
    @SerializedName("alamat")
    var alamat : String?,
    @SerializedName("buka")
    var buka : String?,
    @SerializedName("idsupplier")
    var idsupplier : String?,
    @SerializedName("pemilik")
    var pemilik : String?,
    @SerializedName("raw")
    var raw : String?,
    @SerializedName("thumb")
    var thumb : String?,
    @SerializedName("tutup")
    var tutup : String?,
    @SerializedName("usaha")
    var usaha : String?
) :Serializable
