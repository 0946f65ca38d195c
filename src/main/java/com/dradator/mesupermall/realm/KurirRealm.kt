/*
 * Realm-persisted courier record keyed by id, shown by its name.
 */
package com.dradator.mesupermall.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class KurirRealm (@PrimaryKey var id:String?="",
                       var kode:String?="",
                       var nama:String?="")
    : RealmObject() {
    override fun toString(): String {
        // A null name shows as empty text.
        return nama?:""
    }
}
