/*
 * Carries out the work behind the checkout sheet. It reads couriers and banks from the local
 * Realm, sends payment-method, shipping and order requests through MeApiService, and answers the
 * view on the main thread. The fragment first calls pilihanMetode, whose answer makes the view
 * call back into loadSpinner. hitungOngkir and getOngkosCOD then supply fees, and one of the two
 * checkout methods places the order. Every request shows loading first and hides it on both
 * success and error.
 */
package com.dradator.mesupermall.activity.keranjang.checkout

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.realm.BankRealm
import com.dradator.mesupermall.realm.KurirRealm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

class BottomCheckoutPresenter(
        private val view: BottomCheckoutView)
{
    private val meApiService: MeApiService by lazy {
        MeApiService.create()
    }

    /**
     * Holds only the latest request, so pauseDispose cancels just that one.
     */
    private var disposable: Disposable? = null
    /**
     * Opened at construction and handed to the view through the spinner callbacks. Once
     * pauseDispose closes it, loadSpinner must not run again.
     */
    private var realm : Realm = Realm.getDefaultInstance()

    fun pauseDispose(){
        disposable?.dispose()
        realm.close()
    }

    /**
     * Both queries run with findAllAsync. The live results go to the view together with this
     * Realm, so the view can copy them with copyFromRealm.
     */
    fun loadSpinner() {
        val kurirQuery : RealmQuery<KurirRealm> = realm.where(KurirRealm::class.java)
        val kurirResults: RealmResults<KurirRealm> = kurirQuery.findAllAsync()
        view.setKurirSpinner(kurirResults,realm)

        val bankQuery : RealmQuery<BankRealm> = realm.where(BankRealm::class.java)
        val bankResults: RealmResults<BankRealm> = bankQuery.findAllAsync()

        view.setBankSpinner(bankResults,realm)
    }

    /**
     * All arguments travel as text. The full response goes to updateGrandTotal, which fills the
     * package spinner; on error only a snackbar appears and the previous totals stay.
     */
    fun hitungOngkir(idKotaSupplier: String, idKotaMember: String, berat: String, kurir: String, typeDari: String, typeTujuan: String) {
        view.showLoading()
        disposable =
                meApiService.getHitungOngkir(idKotaSupplier = idKotaSupplier, typeDari = typeDari, idKotaMember = idKotaMember, typeTujuan = typeTujuan, berat = berat, kurir = kurir)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            view.updateGrandTotal(res)
                            view.hideLoading()
                        }, {err ->
                            view.showSnackbar(err.message)
                            view.hideLoading()
                        })

    }

    /**
     * On sukses == 1 the view leaves for MainActivity; the server message is shown in both cases.
     */
    fun prosesCheckOutKurir(idMember: String, idSupplier: String, idBank: String, totalHarga: String, kurir: String, paket: String, ongkir: String, metode: String) {
        view.showLoading()
        disposable =
                meApiService.getCheckOutKurir(idMember = idMember, idSupplier = idSupplier, idBank = idBank, totalHarga = totalHarga, kurir = kurir, paket = paket, ongkir = ongkir, metode = metode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses == 1){
                                view.toOrderActivity()
                            }
                            view.showSnackbar(res.pesan)
                            view.hideLoading()
                        }, {err ->
                            view.showSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * Same flow as prosesCheckOutKurir, but without courier, package or fee fields.
     */
    fun prosesCheckOutCOD(idMember: String, idSupplier: String, idBank: String, totalHarga: String, metode: String) {
        view.showLoading()
        disposable =
                meApiService.getCheckOutCOD(idMember = idMember, idSupplier = idSupplier, idBank = idBank, totalHarga = totalHarga, metode = metode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses == 1){
                                view.toOrderActivity()
                            }
                            view.showSnackbar(res.pesan)
                            view.hideLoading()
                        }, {err ->
                            view.showSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * Null ids become the text "null" through toString. A response with exactly one method shows
     * the courier option only, and any other count, including none or a null list, shows both
     * options.
     */
    fun pilihanMetode(idKotaMember: String?, idkta: String?) {
        view.showLoading()
        disposable =
                meApiService.getPilihanMetode(idKotaMember = idKotaMember.toString(), idkta = idkta.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.metode?.size==1){
                                view.setMetodeKurir()
                            }else{
                                view.setMetodeAll()
                            }
                            view.hideLoading()
                        }, {err ->
                            view.showSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * A non-success answer only shows its message. On success the fee is converted to Double and
     * passed on; a null ongkos reaches updateGT as null, which leaves the totals as they were.
     */
    fun getOngkosCOD(){
        view.showLoading()
        disposable =
                meApiService.getOngkosCOD()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses!=1) view.showSnackbar(res.pesan)
                            else view.updateOngkirCOD(res.ongkos?.toDouble())
                            view.hideLoading()
                        }, {err ->
                            view.showSnackbar(err.message)
                            view.hideLoading()
                        })

    }

}
