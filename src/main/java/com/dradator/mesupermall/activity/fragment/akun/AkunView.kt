/*
 * Callbacks that AkunPresenter uses to drive the account screen.
 */
package com.dradator.mesupermall.activity.fragment.akun

import com.dradator.mesupermall.model.KecamatanRes
import com.dradator.mesupermall.model.ProfileDetailRes
import com.dradator.mesupermall.realm.KotaRealm
import com.dradator.mesupermall.realm.ProvinsiRealm
import io.realm.RealmResults

interface AkunView {
    fun showLoading()
    fun hideLoading()
    fun tvInfoHide()
    fun tvInfoShow()
    fun showSnackbar(message: String?)
    fun showProfile(profileDetailRes: ProfileDetailRes.Dtlprofile, kotaRealm: RealmResults<KotaRealm>, provinsiRealm: RealmResults<ProvinsiRealm>)
    /**
     * The default body is empty, so an implementer that does not override it ignores district
     * results.
     */
    fun setSpinnerKecamatan(results: List<KecamatanRes.Rajaongkir.Result?>?, profilRes: ProfileDetailRes.Dtlprofile) { }
}
