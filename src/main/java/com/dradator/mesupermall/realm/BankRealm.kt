/*
 * Realm-persisted bank account record keyed by id; its text form is the bank name alone.
 */
package com.dradator.mesupermall.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BankRealm (
        var atasnama:String?="",
        @PrimaryKey var id:String?="",
        var kodebank:String?="",
        var namabank:String?="",
        var rekening:String?="")
    : RealmObject() {

    override fun toString(): String {
        // A null namabank gives the text "null".
        return namabank.toString()
    }
}
