/*
 * Renders one supplier from a SupplierKategori into the item_sub_kategori_list row. Picasso loads
 * its thumb, and the text views get the business name, hours and address. Tapping the row passes
 * the same object, possibly null, to the SubKategoriItemListener given at construction.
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
import kotlinx.android.synthetic.main.item_sub_kategori_list.view.*

class SubKategoriItem(private val katSupplier: SupplierKategori?,
                      private val listener: SubKategoriItemListener): Item() {

    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Both the loading image and the failed image show a fixed "ME" square, so a row without a
        // usable thumb still shows a tile.
        Picasso.get()
            .load("https://shop.example/ecommerce/${katSupplier?.thumb}")
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = "ME", textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = "ME", textSize = 32))
            .into(viewHolder.itemView.imgSupplier)
        viewHolder.itemView.tvNamaSupplier.text = katSupplier?.usaha
        // Builds the text "buka s.d tutup". A null value appears as "null" in the text.
        viewHolder.itemView.tvJam.text = "${katSupplier?.buka} s.d ${katSupplier?.tutup}"
        viewHolder.itemView.tvAlamat.text = katSupplier?.alamat
        viewHolder.itemView.setOnClickListener {
            listener.onSubKategoriItemClicked(katSupplier)
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_sub_kategori_list
    }
}
