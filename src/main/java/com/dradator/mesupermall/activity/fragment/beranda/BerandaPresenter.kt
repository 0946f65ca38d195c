/*
 * Runs the slide, category and supplier search requests on the IO scheduler and delivers each
 * result or error to the BerandaView on the main thread. The loading indicator is shown before
 * each request and hidden on both success and error. One field keeps the latest subscription, and
 * each request overwrites it.
 */
package com.dradator.mesupermall.activity.fragment.beranda

import com.dradator.mesupermall.api.MeApiService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BerandaPresenter(private val view: BerandaView) {
    private var disposable: Disposable? = null
    /**
     * The service is created lazily, on the first request.
     */
    private val meApiService by lazy { MeApiService.create() }

    fun getSlide() {
        view.showLoading()
        // populateSlide runs before hideLoading. Because populateSlide starts getKategori, that
        // hideLoading also hides the bar shown for the category request.
        disposable = meApiService.getSlide().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { res ->
                view.populateSlide(res)
                view.hideLoading()
            }, {
                view.showErrorSnackbar(it.message)
            view.hideLoading()
            })
    }

    fun getKategori() {
        view.showLoading()
        disposable = meApiService.getKategori().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { res ->
                view.populateKategori(res)
                view.hideLoading()

            }, {
                view.hideLoading()
                view.showErrorSnackbar(it.message)
            })
    }

    fun cariSupplier(keyword: String) {
        view.showLoading()
        // the first two request parameters keep their defaults
        disposable = meApiService.cariSupplier(keyword = keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { res ->
                view.populateHasilCari(res)
                view.hideLoading()

            }, {
                view.hideLoading()
                view.showErrorSnackbar(it.message)
            })
    }

    /**
     * Cancels only the subscription stored most recently. Requests it replaced are not affected.
     */
    fun destroyDispose(){
        disposable?.dispose()
    }
}
