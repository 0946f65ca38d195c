/*
 * Fetches an order's detail off the main thread and delivers it to the view on the main thread.
 * Loading is shown before the call and hidden after either success or error.
 */
package com.dradator.mesupermall.activity.detailorder

import com.dradator.mesupermall.api.MeApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DetailOrderPresenter(private val view: DetailOrderView) {
    private val meApiService by lazy { MeApiService.create() }
    /**
     * This holds only the latest request, so pauseDispose cancels just that one.
     */
    private var disposable: Disposable? = null

    fun getOrderDetail(idOrder: String, idMember: String){
        view.showLoading()
        disposable = meApiService.getOrderDetail(idOrder = idOrder, idMember = idMember)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view.showList(result)
                // The list is filled before the progress bar hides.
                view.hideLoading()
            },  { error ->
                view.showErrorSnackbar(error.message)
                view.hideLoading()
            })
    }

    fun pauseDispose(){
        disposable?.dispose()
    }
}
