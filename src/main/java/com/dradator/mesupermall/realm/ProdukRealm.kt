/*
 * Realm-persisted product record keyed by id, holding price, weight, stock and supplier details,
 * all as nullable strings; its text form is the product name.
 */
package com.dradator.mesupermall.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; the class is
 * open so Realm can subclass it.
 */
open class ProdukRealm (@PrimaryKey var id:String?="",
                        var beratgram: String?="",
                        var deskripsi:String?="",
                        var harga:String?="",
                        var idkat:String?="",
                        var kategori:String?="",
                        var kode:String?="",
                        var nama:String?="",
                        var raw:String?="",
                        var satuan:String?="",
                        var stok:String?="",
                        var thumb:String?="",
                        var supplierId:String?="",
                        var supplierName:String?="",
                        var supplierCity:String?="")
    : RealmObject() {

    override fun toString(): String {
        // A null nama prints as "null", not empty.
        return nama.toString()
    }
}
