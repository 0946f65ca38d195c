/*
 * Groupie row for one product line of an order detail. Picasso loads the product image from the
 * server's ecommerce image path. Text views show the name, the unit price per unit, the quantity
 * with its unit and the subtotal, with prices formatted by formatRupiah.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.OrderDetailRes
import com.dradator.mesupermall.util.formatRupiah
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class DetailOrderItem (private val data : OrderDetailRes.Dtlorder.Item?) : Item() {

    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {

        //picasso image
        Picasso.get()
            .load("https://shop.example/ecommerce/${data?.img}")
            .placeholder(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = "${data?.namapoduk?.get(0)}",
                    textSize = 32
                )
            )
            .error(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = "${data?.namapoduk?.get(0)}",
                    textSize = 32
                )
            )
            .into(viewHolder.itemView.findViewById<ImageView>(R.id.imgProduk))


        viewHolder.itemView.findViewById<TextView>(R.id.tvNamaProduk).apply {
            text = data?.namapoduk
        }

        viewHolder.itemView.findViewById<TextView>(R.id.tvHargaSatuan).apply {
            // A missing harga is treated as "0". Example: harga "12500" with satuan "kg" gives the
            // formatted 12500 followed by " / kg".
            text = "${formatRupiah((data?.harga ?: "0").toDouble())} / ${data?.satuan}"
        }

        viewHolder.itemView.findViewById<TextView>(R.id.tvJumlah).apply {
            // Quantity and unit are joined with no space, so jumlah 2 with satuan kg gives "2kg".
            text = "${data?.jumlah}${data?.satuan}"
        }

        viewHolder.itemView.findViewById<TextView>(R.id.tvSubTotal).apply {
            // A null subtotal, or a null item, is shown as a formatted zero.
            text = formatRupiah(data?.subtotal?.toDouble() ?: 0.0)
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_order_detail
    }
}
