/*
 * Maps a Gson category-detail response. Its kategori array holds Kategori entries, and each entry
 * nests its own subkategori list of SubKategoriSupplier objects beside the top-level pesan and
 * sukses.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import com.dradator.mesupermall.model.sub.SubKategoriSupplier

data class KategoriDetailRes(
        @SerializedName("kategori")
        var kategori: List<Kategori>?,
        @SerializedName("pesan")
        var pesan: String?,
        @SerializedName("sukses")
        var sukses: Int?
) {
    /**
     * Each SerializedName key must match the JSON exactly, and a key left out of the JSON stays
     * null.
     */
    data class Kategori(
            @SerializedName("idkategori")
            var idkategori: String?,
            @SerializedName("imgraw")
            var imgraw: String?,
            @SerializedName("imgthumb")
            var imgthumb: String?,
            @SerializedName("namakategori")
            var namakategori: String?,
            @SerializedName("subkategori")
            var subkategori: List<SubKategoriSupplier>?
    )
}
