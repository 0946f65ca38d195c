/*
 * Drives the cart screen: each public method shows the loading state, sends one MeApiService call
 * on the io scheduler, and reports back to KeranjangView on the main thread. Quantity changes,
 * deletions and note edits reload the whole cart through getDataKeranjang when the server answers
 * sukses == 1. All requests share one disposable field. pauseDispose therefore cancels only the
 * most recently started request and then closes the Realm opened at construction, so the presenter
 * is not meant to be used after that call.
 */
package com.dradator.mesupermall.activity.keranjang

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.sub.Belanjaan

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class KeranjangPresenter(
        private val view: KeranjangView
){
    private val meApiService: MeApiService by lazy {
        MeApiService.create()
    }

    /**
     * Holds only the latest subscription, since every request assigns to it.
     */
    private var disposable: Disposable? = null
    /**
     * Opened when the presenter is built and closed only in pauseDispose; no method here queries
     * it.
     */
    private var realm : Realm = Realm.getDefaultInstance()

    /**
     * Fetches the member's cart. On success the raw response goes to showList, on failure the
     * throwable's message goes to showErrorSnackbar, and loading is hidden either way.
     */
    fun getDataKeranjang(idMember : String){
        view.showLoading()
        disposable =
                meApiService.getKeranjangList(idMember = idMember)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    view.showList(res)
                    view.hideLoading()

                }, {err ->
                    view.showErrorSnackbar(err.message)
                    view.hideLoading()
                })

    }

    fun pauseDispose(){
        disposable?.dispose()
        realm.close()
    }

    /**
     * Saves a note for one cart item. A null data or null idsupplier throws NullPointerException
     * while the call is being built, so no request is sent.
     */
    fun rekamCatatan(data : Belanjaan?, catatan: String, idMember: String) {
        view.showLoading()
        disposable =
                meApiService.getUpdateCatatanProdukKeranjang(idMember = idMember, idSupplier = data?.idsupplier?:throw NullPointerException(), idProduk = data.idproduk, catatan = catatan)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses== 1)getDataKeranjang(idMember)
                            // The note dialog closes and the server message is shown whether or
                            // not sukses is 1; only the reload depends on it.
                            view.closeDialogCatatan()
                            view.showSnackbar(res.pesan)
                            view.hideLoading()
                        }, {err ->
                            view.showErrorSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * Sends the new total quantity rather than a delta, so jumlah 2 is sent as "3". If data or
     * jumlah is null, the expression becomes the text "null".
     */
    fun tambahProduk(data: Belanjaan?, idMember: String) {
        view.showLoading()
        disposable =
                meApiService.getTambahProdukKeranjang(idMember = idMember, idSupplier = data?.idsupplier, idProduk = data?.idproduk, jumlah = (data?.jumlah?.toInt()?.plus(1)).toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses== 1)getDataKeranjang(idMember)
                            view.showSnackbar(res.pesan)
                            view.hideLoading()
                        }, {err ->
                            view.showErrorSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * Removes the item identified by idsupplier and idproduk; a null data sends null ids.
     */
    fun hapusProduk(data: Belanjaan?, idMember: String) {
        view.showLoading()
        disposable =
                meApiService.getHapusProdukKeranjang(idMember = idMember, idSupplier = data?.idsupplier, idProduk = data?.idproduk)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if(res.sukses== 1)getDataKeranjang(idMember)
                            view.showSnackbar(res.pesan)
                            view.hideLoading()
                        }, {err ->
                            view.showErrorSnackbar(err.message)
                            view.hideLoading()
                        })
    }

    /**
     * Lowering reuses the add endpoint with the reduced total, so jumlah 3 is sent as "2", and the
     * server reply is handled the same way as in tambahProduk.
     */
    fun kurangProduk(data: Belanjaan?, idMember: String) {
        // Decreasing the last remaining item removes it from the cart
        if(data?.jumlah?.toInt() == 1) {
            hapusProduk(data,idMember)
        }else{
            view.showLoading()
            disposable =
                    meApiService.getTambahProdukKeranjang(idMember = idMember, idSupplier = data?.idsupplier, idProduk = data?.idproduk, jumlah = (data?.jumlah?.toInt()?.minus(1)).toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                if(res.sukses== 1)getDataKeranjang(idMember)
                                view.showSnackbar(res.pesan)
                                view.hideLoading()
                            }, {err ->
                                view.showErrorSnackbar(err.message)
                                view.hideLoading()
                            })
        }
    }
}
