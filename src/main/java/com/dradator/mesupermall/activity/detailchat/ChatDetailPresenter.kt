/*
 * Runs the two chat-detail network calls, loading a conversation and sending a reply, and reports
 * each outcome to ChatDetailView. Both requests run on the io scheduler and deliver to the Android
 * main thread, and both are tracked in one CompositeDisposable. The view's loading indicator is
 * shown before each call and hidden after success or error.
 */
package com.dradator.mesupermall.activity.detailchat

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.Chat
import com.dradator.mesupermall.model.GeneralRes
import com.dradator.mesupermall.model.InboxDetailRes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChatDetailPresenter(private val view: ChatDetailView) {

    /**
     * Built on the first request, not when the presenter is constructed.
     */
    private val meApiService by lazy { MeApiService.create() }
    /**
     * Holds both requests, so pauseDispose cancels every one still running.
     */
    private val disposable = CompositeDisposable()

    /**
     * The response is typed nullable, so showList can receive null rather than a list.
     */
    fun getChatDetail(idMember: String, idPesan: String) {
        view.showLoading()
        disposable.add(meApiService
                .getInboxDetail(idMember = idMember, idPesan = idPesan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res: InboxDetailRes? ->
                    view.showList(res?.dtlinbox)
                    view.hideLoading()
                }, {
                    view.showErrorSnackbar(it.message)
                    view.hideLoading()
                }))
    }

    /**
     * The chat is handed back to the view in every case: postMessage when the reply is accepted,
     * and retryMessage when it is rejected or the call fails.
     */
    fun balasPesan(chat: Chat) {
        view.showLoading()
        disposable.add(meApiService
                .getInboxReply(idPesan = chat.idPesan, idMember = chat.idMember, pesan = chat.message, nama = chat.nama)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res: GeneralRes ->
                    // sukses == 1 means the reply was accepted by the server
                    if (res.sukses == 1) view.postMessage(chat)
                    else view.retryMessage(chat)
                    view.hideLoading()
                    view.showSnackbar(res.pesan)
                }, {
                    view.showErrorSnackbar(it.message)
                    view.retryMessage(chat)
                    view.hideLoading()
                }))
    }

    /**
     * Once disposed, the composite also disposes anything added to it later, so requests started
     * after this are cancelled at once.
     */
    fun pauseDispose() {
        disposable.dispose()
    }
}
