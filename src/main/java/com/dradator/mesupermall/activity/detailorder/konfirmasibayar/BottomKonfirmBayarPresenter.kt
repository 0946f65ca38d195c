/*
 * Sends a payment confirmation to the API on an IO thread and reports the result to the view on
 * the main thread. The view calls getKonfirmasiBayar on each save and calls pauseDispose when it
 * is destroyed.
 */
package com.dradator.mesupermall.activity.detailorder.konfirmasibayar

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.OrderDetailRes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class BottomKonfirmBayarPresenter(
    private val view: BottomKonfirmBayarView
) {

    private val meApiService: MeApiService by lazy {
        MeApiService.create()
    }

    /**
     * Holds only the latest subscription; a second save overwrites the reference to the first.
     */
    private var disposable: Disposable? = null

    private var realm: Realm = Realm.getDefaultInstance()

    /**
     * Cancels only the latest request, so its callbacks no longer reach the view, and closes the
     * Realm instance.
     */
    fun pauseDispose() {
        disposable?.dispose()
        realm.close()
    }

    fun getKonfirmasiBayar(order: OrderDetailRes.Dtlorder?, bankAsal: String,
                           nominal: String, tgl: String
    ) {
        view.showLoading()

        disposable = meApiService.getKonfirmasiBayar(
            idpesanan = order?.idkonfirmasi.toString(),
            nominal = nominal,
            bankasal = bankAsal,
            tglwaktu = tgl
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.sukses == 1) {
                    view.toOrderActivity()
                } else {
                    view.showSnackbar(res.pesan)
                }

                // Runs after both branches, so the progress bar is hidden on success as well as on
                // failure.
                view.hideLoading()
            }, {
                view.showSnackbar(it.message)
                view.hideLoading()
            })
    }

}
