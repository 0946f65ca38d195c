/*
 * Callback that receives the inbox entry of a tapped chat row.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.InboxListRes

interface ChatItemListener {
    fun onChatItemClicked(hasil: InboxListRes.Inbox?)
}
