/*
 * Binds one message of an inbox thread: its text, time and sender name. It then picks a green or
 * blue bubble background by comparing the sender name with the name stored in Prefs under "nama".
 */
package com.dradator.mesupermall.item

import android.content.Context
import android.os.Build
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.InboxDetailRes
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_chat_detail.view.*

class InboxDetailItem(private val hasil: InboxDetailRes.Dtlinbox?, private val context: Context): Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The text shown as the message body comes from the supplier field of the result.
        viewHolder.itemView.tv_pesan.text = hasil?.supplier
        viewHolder.itemView.tv_jam.text = hasil?.tanggal
        viewHolder.itemView.tv_sender.text = hasil?.nama

        // Own messages get a green bubble, others a blue one
        if (hasil?.nama == Prefs.getString("nama", "")){
            // Context.getDrawable exists only from API 21; older versions load the same drawable
            // through Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.chat_bg.background = context.getDrawable(R.drawable.rounded_green)
            } else {
                viewHolder.itemView.chat_bg.background = context.resources.getDrawable(R.drawable.rounded_green)
            }
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.chat_bg.background = context.getDrawable(R.drawable.rounded_blue)
            } else {
                viewHolder.itemView.chat_bg.background = context.resources.getDrawable(R.drawable.rounded_blue)
            }
        }
    }

    override fun getLayout(): Int = R.layout.item_chat_detail
}
