/*
 * Loads a member's inbox from MeApiService in the background and passes the result to an
 * InboxListView on the main thread. showLoading always comes first, and hideLoading comes after
 * either the list or the error.
 */
package com.dradator.mesupermall.activity.fragment.inbox

import com.dradator.mesupermall.api.MeApiService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class InboxListPresenter(private val view: InboxListView) {

    private val meApiService by lazy {
        MeApiService.create()
    }

    /**
     * Holds only the latest request, and that is the one pauseDispose cancels.
     */
    private var disposable: Disposable? = null

    fun getChatList(member: String) {
        view.showLoading()
        // The first two request parameters keep their declared defaults
        disposable = meApiService.getInboxList(idmember = member)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               { res ->
                   view.showList(res?.inbox)
                   view.hideLoading()
               },
               { e ->
                    view.showErrorSnackbar(e.message)
                    view.hideLoading()
               }
            )
    }

    fun pauseDispose() {
        disposable?.dispose()
    }
}
