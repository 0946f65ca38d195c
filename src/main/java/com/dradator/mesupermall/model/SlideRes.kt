/*
 * Gson model of a slide response: pesan, an integer sukses and a nullable list of slides, each
 * with id, raw and thumb strings.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SlideRes(
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("slide")
    var slide: List<Slide>?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    data class Slide(
        @SerializedName("id")
        var id: String?,
        @SerializedName("raw")
        var raw: String?,
        @SerializedName("thumb")
        var thumb: String?
    ) : Serializable
}
