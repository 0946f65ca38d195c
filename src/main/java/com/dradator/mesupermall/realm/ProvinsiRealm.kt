/*
 * Realm-persisted province record keyed by provinceId; its text form is the province name, or
 * empty when null.
 */
package com.dradator.mesupermall.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ProvinsiRealm(var province:String?="",
                         @PrimaryKey var provinceId:String?="")
    : RealmObject() {

    override fun toString(): String {
        return province?:""
    }
}
