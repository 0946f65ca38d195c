/*
 * Shows one product as a list row. bind loads the thumbnail with Picasso and fills the name,
 * price, stock and HTML description. It sends image, Keranjang, favourite and share taps to the
 * listener with the same possibly null product. getLayout names the row layout these views come
 * from.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.sub.Product
import com.dradator.mesupermall.util.formatRupiah
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_produk.view.*

class ProdukItem(
    private val data: Product?,
    private val listener: ProdukItemClickListener
) : Item() {
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The thumb path is appended to a fixed base URL. While loading and on failure, the image
        // shows a square tile with the first character of nama; a null name makes the tile text
        // "null".
        Picasso.get()
            .load("https://store.example/ecommerce/${data?.thumb}")
            .placeholder(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = data?.nama?.get(0).toString(),
                    textSize = 32
                )
            )
            .error(
                ShapeTextDrawable(
                    ShapeForm.SQUARE,
                    R.color.colorAccent,
                    text = data?.nama?.get(0).toString(),
                    textSize = 32
                )
            )
            .into(viewHolder.itemView.imgProduk)

        viewHolder.itemView.tvNamaProduk.text = data?.nama
        // A null harga is formatted as 0 and the unit follows the slash. For example, harga "1500"
        // with satuan "kg" gives "Harga: ", then formatRupiah(1500.0), then "/kg".
        viewHolder.itemView.tvHargaSatuan.text = "Harga: ${formatRupiah((data?.harga ?: "0").toDouble())}/${data?.satuan}"
        viewHolder.itemView.tvStokSatuan.text = "Stok: ${data?.stok} ${data?.satuan}"
        // The two-argument fromHtml exists only from API 24. COMPACT mode separates block elements
        // with single line breaks. A missing description shows nothing.
        viewHolder.itemView.tvDeskripsi.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(data?.deskripsi ?: "", Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(data?.deskripsi ?: "")
            }

        // Listeners are reset on every bind so a recycled row reports the product now bound to it.
        viewHolder.itemView.imgProduk.setOnClickListener {
            listener.onImageClicked(data)
        }

        viewHolder.itemView.btnKeranjang.setOnClickListener {
            listener.onKeranjangClicked(data)
        }
        viewHolder.itemView.btnFavorite.setOnClickListener {
            listener.onFavoriteClicked(data)
        }
        viewHolder.itemView.btnShare.setOnClickListener {
            listener.onShareItemClicked(data)
        }
    }

    override fun getLayout(): Int = R.layout.item_produk
}
