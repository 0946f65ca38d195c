/*
 * Downloads city, courier, bank and province reference lists from MeApiService at splash time and
 * copies each list into the default Realm. loadData starts all four requests together on the io
 * scheduler. Results come back on the main thread, where each save method writes one Realm
 * transaction per item. Only the province request drives the SplashView: whether it succeeds or
 * fails, the progress indicator is hidden and the app moves to the main screen, even if the other
 * three requests are still running.
 */
package com.dradator.mesupermall.activity.splash

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.BankListRes
import com.dradator.mesupermall.model.KotaRes
import com.dradator.mesupermall.model.KurirRes
import com.dradator.mesupermall.model.ProvinsiRes
import com.dradator.mesupermall.realm.BankRealm
import com.dradator.mesupermall.realm.KotaRealm
import com.dradator.mesupermall.realm.KurirRealm
import com.dradator.mesupermall.realm.ProvinsiRealm
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class SplashPresenter(private val view: SplashView) {
    /**
     * Built on first access, which is the first load call inside loadData.
     */
    private val meApiService: MeApiService by lazy {
        MeApiService.create()
    }
    /**
     * Each load method overwrites this field, so after loadData it holds the province
     * subscription, the last one started.
     */
    private var disposable: Disposable? = null
    /**
     * Used from the subscribe callbacks, which run on the main thread because of observeOn; a
     * Realm instance may only be used on the thread that opened it.
     */
    private var realm = Realm.getDefaultInstance()

    /**
     * Disposes only the subscription currently held in disposable.
     */
    fun disposeService() {
        disposable?.dispose()
    }

    fun loadData() {
        view.showProses()

        // Each call only starts a request and returns at once, so the four requests run
        // concurrently and may finish in any order.
        loadKota()
        loadKurir()
        loadBank()
        loadProv()
    }

    /**
     * As in loadKurir and loadBank, a failure here is only printed, and the splash continues
     * without this data.
     */
    private fun loadKota() {
        disposable = meApiService.getKota()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    saveKotaToRealm(res.rajaongkir?.results)
                }, { e ->
                    println(e)
                })
    }

    private fun loadKurir() {
        disposable = meApiService.getKurir()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    saveKurirToRealm(res.kurir)
                }, { e ->
                    println(e)
                })
    }

    private fun loadBank() {
        disposable = meApiService.getBank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    saveBankToRealm(res.bank)
                }, { e ->
                    println(e)
                })
    }

    private fun loadProv() {
        disposable = meApiService.getProvinsi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    saveProvinsiToRealm(res.rajaongkir?.results)
                    // Navigation happens after the province rows are written, without waiting for
                    // the city, courier or bank saves.
                    view.toMainActivity()
                    view.hideProses()
                }, { e ->
                    println(e)
                    // On failure the message is shown, but the app still goes to the main screen
                    // without fresh province data.
                    view.showSnackbar(e.message)
                    view.toMainActivity()
                    view.hideProses()
                })
    }

    private fun saveBankToRealm(data: List<BankListRes.Bank>?) {
        // A null list writes nothing; otherwise each bank gets its own transaction, so 5 banks
        // mean 5 transactions. The list returned by map is discarded.
        data?.map { bank ->
            realm.executeTransaction {
                // Inside the transaction, `it` is the Realm being written to.
                val bankRealm = BankRealm()
                bankRealm.id = bank?.id
                bankRealm.namabank = bank?.namabank
                bankRealm.kodebank = bank?.kodebank
                bankRealm.atasnama = bank?.atasnama
                bankRealm.rekening = bank?.rekening

                // insertOrUpdate replaces an existing object with the same primary key, if
                // BankRealm defines one, instead of adding a duplicate.
                it.insertOrUpdate(bankRealm)
            }
        }
    }

    private fun saveKurirToRealm(data: List<KurirRes.Kurir>?) {
        // Follows the same pattern as saveBankToRealm: one transaction per courier, and nothing is
        // written for a null list.
        data?.map { kurir ->
            realm.executeTransaction {
                val kurirRealm = KurirRealm()
                kurirRealm.id = kurir?.id
                kurirRealm.nama = kurir?.nama
                kurirRealm.kode = kurir?.kode

                it.insertOrUpdate(kurirRealm)
            }
        }
    }

    private fun saveProvinsiToRealm(data: List<ProvinsiRes.Rajaongkir.Result>?) {
        data?.map { result ->
            realm.executeTransaction {
                val provinsiRealm = ProvinsiRealm()
                // Only the province name and id are copied from each result.
                provinsiRealm.province = result?.province
                provinsiRealm.provinceId = result?.provinceId

                it.insertOrUpdate(provinsiRealm)
            }
        }
    }

    /**
     * Elements are nullable here, so a null element still produces a KotaRealm with every field
     * set to null.
     */
    private fun saveKotaToRealm(data: List<KotaRes.Rajaongkir.Result?>?) {
        data?.map { result ->
            realm.executeTransaction {
                val kotaRealm = KotaRealm()
                kotaRealm.cityId = result?.cityId
                kotaRealm.cityName = result?.cityName
                kotaRealm.type = result?.type
                kotaRealm.postalCode = result?.postalCode
                kotaRealm.province = result?.province
                kotaRealm.provinceId = result?.provinceId

                it.insertOrUpdate(kotaRealm)
            }
        }
    }
}
