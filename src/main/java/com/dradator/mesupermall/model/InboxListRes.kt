/*
 * Holds a Gson-parsed inbox response. The outer object carries the inbox array along with pesan
 * and sukses, and each element of that array is read into an Inbox.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class InboxListRes(
        @SerializedName("inbox")
        var inbox: List<Inbox>?,
        @SerializedName("pesan")
        var pesan: String?,
        @SerializedName("sukses")
        var sukses: Int?
) {
    /**
     * Every property is nullable, so a key missing from the JSON leaves that property null.
     */
    data class Inbox(
            @SerializedName("id")
            var id: String?,
            @SerializedName("no")
            var no: Int?,
            @SerializedName("status")
            var status: String?,
            @SerializedName("subject")
            var subject: String?,
            @SerializedName("supplier")
            var supplier: String?,
            @SerializedName("tanggal")
            var tanggal: String?
    )
}
