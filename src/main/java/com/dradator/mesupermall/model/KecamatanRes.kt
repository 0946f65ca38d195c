/*
 * Gson models for a JSON response whose top-level "rajaongkir" object holds the queried city, a
 * status code with description, and a list of subdistrict results. Every property is nullable, so
 * absent keys leave null values.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class KecamatanRes(
    @SerializedName("rajaongkir")
    var rajaongkir: Rajaongkir?
) {
    data class Rajaongkir(
        @SerializedName("query")
        var query: Query?,
        @SerializedName("results")
        var results: List<Result>?,
        @SerializedName("status")
        var status: Status?
    ) {
        data class Query(
            @SerializedName("city")
            var city: String?
        )

        data class Status(
            @SerializedName("code")
            var code: Int?,
            @SerializedName("description")
            var description: String?
        )

        /**
         * One subdistrict row; all of its ids are typed as String, not Int.
         */
        data class Result(
            @SerializedName("city")
            var city: String?,
            @SerializedName("city_id")
            var cityId: String?,
            @SerializedName("province")
            var province: String?,
            @SerializedName("province_id")
            var provinceId: String?,
            @SerializedName("subdistrict_id")
            var subdistrictId: String?,
            @SerializedName("subdistrict_name")
            var subdistrictName: String?,
            @SerializedName("type")
            var type: String?
        ){
            /**
             * Only the subdistrict name is shown when a result is rendered as text. A null name
             * becomes the literal "null" through the string template.
             */
            override fun toString(): String {
                return "$subdistrictName"
            }
        }
    }
}
