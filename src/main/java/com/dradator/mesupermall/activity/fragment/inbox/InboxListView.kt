/*
 * Lists the display callbacks that InboxListPresenter calls while loading the inbox and that the
 * fragment carries out.
 */
package com.dradator.mesupermall.activity.fragment.inbox

import com.dradator.mesupermall.model.InboxListRes

interface InboxListView {
    fun showList(list: List<InboxListRes.Inbox>?)
    fun showSnackbar(message: String?)
    fun showErrorSnackbar(message: String?)
    fun showLoading()
    fun hideLoading()
    fun tvInfoShow()
    fun tvInfoHide()
}
