/*
 * Gson maps a JSON reply onto these nested data classes, and each @SerializedName ties a
 * snake_case key to a camelCase property. The nesting follows the JSON tree: a top object holds
 * the query, the origin and destination details, a status and a list of results. Each result holds
 * a list of costs, and each cost holds a list of cost values. Every property is a nullable var, so
 * a key that is missing or null is left as null, and callers must check each level before reading
 * it.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class HitungOngkirRes(
    @SerializedName("rajaongkir")
    var rajaongkir: Rajaongkir?
) {
    /**
     * Both list fields allow null elements as well as a null list, so a loop over results or costs
     * needs two null checks.
     */
    data class Rajaongkir(
        @SerializedName("destination_details")
        var destinationDetails: DestinationDetails?,
        @SerializedName("origin_details")
        var originDetails: OriginDetails?,
        @SerializedName("query")
        var query: Query?,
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
         * Weight is parsed as an Int, while origin and destination are kept as strings.
         */
        data class Query(
            @SerializedName("courier")
            var courier: String?,
            @SerializedName("destination")
            var destination: String?,
            @SerializedName("origin")
            var origin: String?,
            @SerializedName("weight")
            var weight: Int?
        )

        /**
         * This class has the same six string fields as OriginDetails, but the two are separate
         * types, so one cannot be passed where the other is expected.
         */
        data class DestinationDetails(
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

        /**
         * One Result holds its own costs, so the cost values sit three lists deep below the
         * results list.
         */
        data class Result(
            @SerializedName("code")
            var code: String?,
            @SerializedName("costs")
            var costs: List<Cost?>?,
            @SerializedName("name")
            var name: String?
        ) {
            data class Cost(
                @SerializedName("cost")
                var cost: List<CostValue?>?,
                @SerializedName("description")
                var description: String?,
                @SerializedName("service")
                var service: String?
            ) {
                /**
                 * A Cost shows as text by its service name alone, leaving out description and
                 * cost. A null service makes this throw a NullPointerException.
                 */
                override fun toString(): String {
                    return service!!
                }

                /**
                 * Only value is numeric; etd and note stay as raw strings with no parsing.
                 */
                data class CostValue(
                    @SerializedName("etd")
                    var etd: String?,
                    @SerializedName("note")
                    var note: String?,
                    @SerializedName("value")
                    var value: Int?
                )
            }
        }

        data class OriginDetails(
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
