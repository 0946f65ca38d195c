/*
 * Shows one supplier from a category search as a list row. bind loads the thumbnail with Picasso
 * and shows usaha, opening hours and address. A tap anywhere on the row goes to the listener with
 * that supplier. Unlike the order and product rows, the supplier here is typed non-null.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.sub.SupplierKategori
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_search_kat_supplier.view.*

class SearchSupplierKategoriItem(
    private val data: SupplierKategori,
    private val listener: SearchSupplierKategoriItemClickListener
) : Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // While the thumbnail loads, and if it fails, a square tile shows the first character of
        // usaha, or "null" when usaha is null.
        Picasso.get()
            .load("https://store.example/ecommerce/${data.thumb}")
            .placeholder(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = data.usaha?.get(0).toString(),
                    textSize = 32
                )
            )
            .error(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = data.usaha?.get(0).toString(),
                    textSize = 32
                )
            )
            .into(viewHolder.itemView.imgSupplier)

        viewHolder.itemView.tvNamaUsaha.text = data.usaha
        // Joins buka and tutup as a range, for example "08:00 s.d 17:00". A missing value prints
        // as "null".
        viewHolder.itemView.tvJam.text = "${data.buka} s.d ${data.tutup}"
        viewHolder.itemView.tvAlamat.text = data.alamat

        viewHolder.itemView.setOnClickListener {
            listener.onSearchSupplierKategoriItemClicked(data)
        }
    }

    override fun getLayout(): Int = R.layout.item_search_kat_supplier
}
