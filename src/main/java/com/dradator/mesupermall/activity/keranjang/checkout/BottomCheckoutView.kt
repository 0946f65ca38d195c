/*
 * Callbacks the checkout presenter uses to drive the bottom sheet: loading state, spinner data,
 * fee updates, the choice of payment methods and navigation after a placed order.
 */
package com.dradator.mesupermall.activity.keranjang.checkout

import com.dradator.mesupermall.model.HitungOngkirRes
import com.dradator.mesupermall.realm.BankRealm
import com.dradator.mesupermall.realm.KurirRealm

import io.realm.Realm
import io.realm.RealmResults

interface BottomCheckoutView {
    fun showLoading()
    fun hideLoading()
    /**
     * The Realm travels with the live results so the implementation can copy them.
     */
    fun setBankSpinner(bankRealm: RealmResults<BankRealm>, realm: Realm)
    fun setKurirSpinner(kurirRealm: RealmResults<KurirRealm>, realm: Realm)
    fun updateGrandTotal(hitungOngkirRes: HitungOngkirRes?)
    fun showSnackbar(message: String?)
    fun toOrderActivity()
    fun updateOngkirCOD(ongkir: Double?)
    fun setMetodeAll()
    fun setMetodeKurir()
}
