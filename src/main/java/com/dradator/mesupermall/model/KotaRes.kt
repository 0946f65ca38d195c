/*
 * Maps a city-list reply whose root holds only the "rajaongkir" object, which wraps an echoed
 * query, a status code with description, and the city results.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class KotaRes(
    @SerializedName("rajaongkir")
    var rajaongkir: Rajaongkir?
) {
    data class Rajaongkir(
        @SerializedName("query")
        var query: List<Any?>?,
        @SerializedName("results")
        var results: List<Result?>?,
        @SerializedName("status")
        var status: Status?
    ) {
        data class Status(
            @SerializedName("code")
            var code: Int?,
            @SerializedName("description")
            var description: String?
        )

        /**
         * SerializedName maps the snake_case keys to camelCase properties; ids and postal codes
         * stay strings.
         */
        data class Result(
            @SerializedName("city_id")
            var cityId: String?,
            @SerializedName("city_name")
            var cityName: String?,
            @SerializedName("postal_code")
            var postalCode: String?,
            @SerializedName("province")
            var province: String?,
            @SerializedName("province_id")
            var provinceId: String?,
            @SerializedName("type")
            var type: String?
        )
    }
}
