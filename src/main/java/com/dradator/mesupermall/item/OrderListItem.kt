/*
 * Shows one order as a row in a Groupie list. bind copies the possibly null order's fields into
 * the layout that getLayout names, and sends row, detail and receipt-confirmation taps to the
 * listener with that same order object.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.OrderListRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.visible
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_order_list.view.*

class OrderListItem(
    private val hasil: OrderListRes.Order?,
    private val listener: OrderListItemListener
): Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.tv_id_order.text = "ID Order: #${hasil?.idorder}"
        viewHolder.itemView.tv_id_konfirmasi.text = "ID Konfirmasi: ${hasil?.idkonfirmasi}"
        // Only the first supplier is shown. An empty supplier list shows "null" like a missing one.
        viewHolder.itemView.tv_supplier.text = "Supplier: ${hasil?.supplier?.getOrNull(0)?.fullname}"

        // Builds one "jumlah - namapoduk" line per item, putting a newline only before the second
        // and later lines. For example, quantities 2 and 1 of A and B give "2 - A\n1 - B". An
        // empty or null list leaves the text empty.
        var item = ""
        hasil?.item?.forEachIndexed { index, item2 ->
            item += if (index == 0) item2?.jumlah.toString() + " - " + item2?.namapoduk
            else "\n" + item2?.jumlah.toString() + " - " + item2?.namapoduk
        }
        viewHolder.itemView.tv_item.text = item

        viewHolder.itemView.tv_kurir.text = "Kurir: ${hasil?.kurir}"
        // An empty resi shows "-". A null resi fails the equality check and prints as "null".
        viewHolder.itemView.tv_no_resi.text = "No Resi: ${if (hasil?.noresi == "") "-" else hasil?.noresi}"
        viewHolder.itemView.tv_progress.text = "Status: ${hasil?.progress}"
        viewHolder.itemView.tv_catatan.text = "Catatan: ${hasil?.catatan}"

        // Only the exact status "Terkirim" shows the button. Both branches set it because rows are
        // recycled and must not keep an earlier order's state.
        when (hasil?.progress) {
            "Terkirim" -> viewHolder.itemView.btn_konfirm_terima.visible()
            else -> viewHolder.itemView.btn_konfirm_terima.invisible()
        }

        // Listeners are set on every bind, so the closures capture the order now in this row. The
        // row and the detail button report the same callback.
        viewHolder.itemView.setOnClickListener {
            listener.onOrderItemClicked(hasil)
        }
        viewHolder.itemView.btn_detail.setOnClickListener {
            listener.onOrderItemClicked(hasil)
        }
        viewHolder.itemView.btn_konfirm_terima.setOnClickListener {
            listener.onKonfirmasiTerimaClicked(hasil)
        }
    }

    override fun getLayout(): Int = R.layout.item_order_list
}
