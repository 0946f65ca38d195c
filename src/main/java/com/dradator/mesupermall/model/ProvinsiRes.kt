/*
 * Gson model of a province-list response: a rajaongkir wrapper holds the echoed query, the
 * province results with names and ids, and a status code with its description.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class ProvinsiRes(
    @SerializedName("rajaongkir")
    var rajaongkir: Rajaongkir?
) {
    data class Rajaongkir(
        @SerializedName("query")
        var query: List<Any>?,
        @SerializedName("results")
        var results: List<Result>?,
        @SerializedName("status")
        var status: Status?
    ) {
        data class Result(
            @SerializedName("province")
            var province: String?,
            @SerializedName("province_id")
            var provinceId: String?
        )

        data class Status(
            @SerializedName("code")
            var code: Int?,
            @SerializedName("description")
            var description: String?
        )
    }
}
