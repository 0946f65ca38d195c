/*
 * Callbacks through which the chat-detail presenter reports loading state, the message list,
 * snackbars and whether a chat was sent or needs retry.
 */
package com.dradator.mesupermall.activity.detailchat

import com.dradator.mesupermall.model.Chat
import com.dradator.mesupermall.model.InboxDetailRes

interface ChatDetailView {
    fun showLoading()
    fun hideLoading()
    fun showList(data: List<InboxDetailRes.Dtlinbox?>?)
    fun showSnackbar(message: String?)
    fun showErrorSnackbar(message: String?)
    fun tvInfoShow()
    fun postMessage(data: Chat)
    fun retryMessage(data: Chat)
    fun tvInfoHide()
}
