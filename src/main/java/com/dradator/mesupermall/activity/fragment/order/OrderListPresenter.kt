/*
 * Runs the order-list request on the IO scheduler and delivers the result or error to
 * OrderListView on the main thread. It keeps the subscription so pauseDispose can cancel it.
 */
package com.dradator.mesupermall.activity.fragment.order

import com.dradator.mesupermall.api.MeApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderListPresenter(private val view: OrderListView) {

    private val meApiService: MeApiService by lazy { MeApiService.create() }
    private var disposable: Disposable? = null

    fun getOrderList(member: String) {
        view.showLoading()
        // Only the newest subscription is stored, so pauseDispose cancels just that one.
        disposable = meApiService.getOrderList(null, null, member)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                view.showList(res?.order)
                view.hideLoading()

            }, { throwable ->
                view.showErrorSnackbar(throwable?.message)
                view.hideLoading()
            })
    }

    fun pauseDispose() {
        disposable?.dispose()
    }
}
