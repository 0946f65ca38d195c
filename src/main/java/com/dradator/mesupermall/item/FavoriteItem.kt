/*
 * Binds one favorited product row in a Groupie list. Picasso loads the thumbnail, the text views
 * get the name, price, stock, weight and an HTML description, and the cart, remove and share
 * buttons each pass the same product to the listener.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.realm.ProdukRealm
import com.dradator.mesupermall.util.formatRupiah
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_favorite.view.*

class FavoriteItem(private val produk: ProdukRealm?, private val listener: ProdukFavItemClickListener): Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // While the image loads, and if it fails, a square tile showing the first character of the
        // product name is shown in its place.
        Picasso.get()
            .load("https://store.example/ecommerce/${produk?.thumb}")
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, colorId = R.color.colorAccent, text = "${produk?.nama?.get(0)}", textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, colorId = R.color.colorAccent, text = "${produk?.nama?.get(0)}", textSize = 32))
            .into(viewHolder.itemView.imgProduk)

        viewHolder.itemView.tvNamaProduk.text = produk?.nama
        // A missing price becomes 0.0 before formatRupiah, so the row still shows a formatted
        // amount followed by the unit.
        viewHolder.itemView.tvHargaSatuan.text = "Harga: ${formatRupiah(produk?.harga?.toDouble()?: 0.0)}/${produk?.satuan}"
        viewHolder.itemView.tvStokSatuan.text = "Stok: ${produk?.stok} ${produk?.satuan}"
        viewHolder.itemView.tvBerat.text = "Berat: ${produk?.beratgram} gr"

        // From API 24 the overload with compact mode is used; older devices only have the
        // single-argument form.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(produk?.deskripsi, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(produk?.deskripsi)
        }
        viewHolder.itemView.tvDeskripsi.text = data

        // Each bind replaces the click listeners, so a recycled view reports the product it
        // currently shows.
        viewHolder.itemView.btnKeranjang.setOnClickListener{
            listener.onKeranjangFavClicked(produk)
        }
        viewHolder.itemView.btnRemoveFavorite.setOnClickListener{
            listener.onRemoveFavClicked(produk)
        }
        viewHolder.itemView.btnShare.setOnClickListener{
            listener.onShareFavItemClicked(produk)
        }
    }

    override fun getLayout(): Int = R.layout.item_favorite
}
