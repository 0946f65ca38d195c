/*
 * Binds one category tile on the home screen. Picasso loads the category thumbnail, the category
 * name is shown with it, and a tap on the tile passes the category to the listener.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.sub.Kategori
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_kategori_list.view.*

class KategoriBerandaItem(private val kategoriRes: Kategori?, private val listener: KategoriBerandaListener): Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Unlike product rows, the placeholder and error tiles here show a fixed "ME" label rather
        // than a letter of the name.
        Picasso.get()
            .load("https://store.example/ecommerce/${kategoriRes?.imgthumb}")
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, colorId = R.color.colorAccent, text = "ME", textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, colorId = R.color.colorAccent, text = "ME", textSize = 32))
            .into(viewHolder.itemView.imgKategori)
        viewHolder.itemView.tvNamaKategori.text = kategoriRes?.namakategori

        // Each bind sets the listener again, so a recycled tile reports its current category.
        viewHolder.itemView.setOnClickListener {
            listener.onKategoriBerandaClicked(kategoriRes)
        }
    }

    override fun getLayout(): Int = R.layout.item_kategori_list
}
