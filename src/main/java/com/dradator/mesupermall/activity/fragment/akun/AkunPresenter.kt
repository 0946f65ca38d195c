/*
 * Drives the account screen by loading the member profile and location data and sending profile
 * edits, reporting each outcome through AkunView. Network calls run on the io scheduler and
 * deliver on the main thread. Each subscription goes into one CompositeDisposable, and local
 * lookups share one Realm instance opened at construction. pauseDispose ends the pending
 * subscriptions and closes that Realm, so it belongs at the end of the presenter's use.
 */
package com.dradator.mesupermall.activity.fragment.akun

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.ProfileDetailRes
import com.dradator.mesupermall.realm.KotaRealm
import com.dradator.mesupermall.realm.ProvinsiRealm
import com.pixplicity.easyprefs.library.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults

class AkunPresenter(private val view: AkunView) {

    /**
     * Built on the first request, not when the presenter is created.
     */
    private val meApiService : MeApiService by lazy { MeApiService.create() }
    /**
     * Holds every request, so pauseDispose cancels all that are still running.
     */
    private val disposable = CompositeDisposable()
    /**
     * Opened on the constructing thread; Realm instances and the results they return are tied to
     * that thread.
     */
    private var realm : Realm = Realm.getDefaultInstance()

    fun loadProfile(idMember: String) {
        // An empty member id sends no request and never shows loading; only the relogin message
        // appears.
        if (idMember == "") {
            view.showSnackbar("Silahkan logout dan login ulang!")
        } else {
            view.showLoading()

            // findAllAsync returns at once and fills the results later, so showProfile may receive
            // them before they hold data.
            val kotaRealm = realm.where(KotaRealm::class.java).findAllAsync()
            val provinsiRealm = realm.where(ProvinsiRealm::class.java).findAllAsync()

            disposable.add(meApiService.getDetailProfile(id_member = idMember)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.sukses == 1) {
                        // Only the first profile entry is used; if the list is null, nothing is
                        // shown but loading is still hidden.
                        res.dtlprofile?.get(0)?.let {
                            view.showProfile(it, kotaRealm, provinsiRealm)
                        }

                    } else {
                        // A failed reply marks the member as logged out in preferences before the
                        // server's message is shown.
                        Prefs.putBoolean("isLogin", false)
                        view.showSnackbar(res.pesan)
                    }

                    view.hideLoading()
                }, { error ->
                    view.showSnackbar(error.message)
                    view.hideLoading()
                }))
        }
    }

    /**
     * Does not call showLoading itself but hides loading on both paths; the profile is handed to
     * the view untouched.
     */
    fun getKecamatan(idKota: String, profilRes: ProfileDetailRes.Dtlprofile) {
        disposable.add(meApiService.getKecamatan(id_kota = idKota)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({res ->
                if (res.rajaongkir?.status?.code == 200) {
                    // Only status code 200 reaches the view; any other code ends with no message.
                    view.setSpinnerKecamatan(res.rajaongkir?.results, profilRes)
                }

                view.hideLoading()
            }, { error ->
                view.showSnackbar(error.message)
                view.hideLoading()
            }))
    }

    /**
     * Live async results filtered on provinceId, from the same Realm that loadProfile uses.
     */
    fun kotaByProv(idProv: String): RealmResults<KotaRealm> {
        return realm.where(KotaRealm::class.java)
            .equalTo("provinceId", idProv)
            .findAllAsync()
    }

    fun updateProfile(idMember: String, fullname: String, phone: String,
                      email: String, idProv: String, idKota: String,
                      namaProv: String, namaKota: String, kodePos: String,
                      idKecamatan: String, namaKecamatan: String, alamat: String) {

        if (idMember == "") {
            view.showSnackbar("Silahkan logout dan login ulang!")
        } else {
            view.showLoading()

            disposable.add(meApiService.updateProfile(id_member = idMember,
                fullname = fullname, phone = phone, email = email, provinsiId = idProv,
                kotaId = idKota, namaProv = namaProv, namaKota = namaKota, kodepos = kodePos, idKecamatan = idKecamatan,
                namaKecamatan = namaKecamatan, alamat = alamat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    // Only an accepted update is stored locally.
                    if (res.sukses == 1) {
                        Prefs.putString("nama", fullname)
                        Prefs.putString("phone", phone)
                        Prefs.putString("email", email)
                        Prefs.putString("address", alamat)
                    }

                    // The server message is shown whether or not the update was accepted.
                    view.showSnackbar(res.pesan)
                    view.hideLoading()
                }, { error ->
                    view.showSnackbar(error.message)
                    view.hideLoading()
                }))
        }


    }

    fun pauseDispose() {
        disposable.dispose()
        realm.close()
    }
}
