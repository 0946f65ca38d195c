/*
 * Maps a Gson category-list response whose kategori elements use the shared sub-package Kategori
 * type.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.Kategori

data class KategoriRes(
    @SerializedName("kategori")
    var kategori: List<Kategori>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
)
