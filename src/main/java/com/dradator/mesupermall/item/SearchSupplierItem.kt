/*
 * Binds one supplier search result into the item_supplier row of a Groupie list. Picasso loads the
 * thumbnail, and the text views show the name, contact details, hours and address. Tapping the row
 * passes the same supplier object to the SearchSupplierItemClickListener given at construction.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.SupplierRes
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_supplier.view.*

class SearchSupplierItem(private val data: SupplierRes.SupplierTanpaProd?,
                         private val listener: SearchSupplierItemClickListener): Item() {

    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The placeholder and the error image both draw the first character of namausaha on a
        // square. If data or namausaha is null, that text is the string "null". If imgthumb is
        // null, the URL simply ends in "null".
        Picasso.get()
            .load("https://shop.example/ecommerce/${data?.imgthumb}")
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data?.namausaha?.get(0).toString(), textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data?.namausaha?.get(0).toString(), textSize = 32))
            .into(viewHolder.itemView.imgSupplier)
        viewHolder.itemView.tvNamaUsaha.text = data?.namausaha
        viewHolder.itemView.tvEmail.text = data?.email
        viewHolder.itemView.tvTelepon.text = data?.phone
        // Shows the opening and closing hours as "buka s.d tutup". Any null part appears as "null"
        // in the text.
        viewHolder.itemView.tvJam.text = "${data?.buka} s.d ${data?.tutup}"
        viewHolder.itemView.tvAlamat.text = "${data?.alamat} ${data?.namakota} ${data?.namaprovinsi}"
        viewHolder.itemView.setOnClickListener {
            listener.onSearchSupplierItemClicked(data)
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_supplier
    }
}
