/*
 * Sends the confirmation request off the main thread and reports the result to
 * BottomKonfirmTerimaView. It keeps one Disposable for the latest request and a Realm instance
 * that is opened when the presenter is built. pauseDispose releases both when the view is
 * destroyed.
 */
package com.dradator.mesupermall.activity.fragment.order.konfirmasiterima

import com.dradator.mesupermall.api.MeApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class BottomKonfirmTerimaPresenter(private val view: BottomKonfirmTerimaView) {
    private val meApiService: MeApiService by lazy { MeApiService.create() }
    /**
     * Each call to getKonfirmasiTerima replaces this, so pauseDispose cancels only the most recent
     * request.
     */
    private var disposable: Disposable? = null

    private var realm: Realm = Realm.getDefaultInstance()

    /**
     * Cancels the pending request; after disposal, neither callback runs. Closes the Realm instance.
     */
    fun pauseDispose() {
        disposable?.dispose()
        realm.close()
    }

    fun getKonfirmasiTerima(idTransaksi: String, catatan: String) {
        view.showLoading()
        // The request runs on the io scheduler, and results come back on the main thread so that
        // the view callbacks can touch the UI.
        disposable = meApiService.getKonfirmasiTerima(idTransaksi = idTransaksi, catatan = catatan)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A sukses value of 1 counts as success; any other value shows the server's
                    // pesan text.
                    if (it.sukses == 1) {
                        view.toOrderActivity()
                    } else {
                        view.showSnackbar(it.pesan)
                    }
                    view.hideLoading()
                },
                {
                    // Network or parsing failures show the throwable's message.
                    view.showSnackbar(it.message)
                    view.hideLoading()
                }
            )
    }
}
