/*
 * Binds one inbox conversation row with its id prefixed by "#", its subject, post time and status,
 * and reports taps to the listener.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.InboxListRes
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_chat_list.view.*

class InboxListItem(private val hasil: InboxListRes.Inbox?, private val listener: ChatItemListener): Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.tv_id_pesan.text = "#${hasil?.id}"
        viewHolder.itemView.tv_subject.text = hasil?.subject
        viewHolder.itemView.tv_jam_post.text = hasil?.tanggal
        viewHolder.itemView.tv_status.text = hasil?.status

        // The whole row is the click target, and the listener gets the same possibly null result
        // the row was built from.
        viewHolder.itemView.setOnClickListener {
            listener.onChatItemClicked(hasil)
        }
    }

    override fun getLayout(): Int = R.layout.item_chat_list
}
