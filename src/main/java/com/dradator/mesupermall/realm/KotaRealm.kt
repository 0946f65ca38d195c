/*
 * Realm-persisted city record keyed by cityId, with province and postal code fields.
 */
package com.dradator.mesupermall.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class KotaRealm(
        @PrimaryKey var cityId:String?="",
        var cityName:String?="",
        var postalCode:String?="",
        var province:String?="",
        var provinceId:String?="",
        var type:String?="")
    : RealmObject() {
    override fun toString(): String {
        // Joins type and name with a space, so "Kota" and "Bandung" give "Kota Bandung"; a null
        // part prints "null".
        return "$type $cityName"
    }
}
