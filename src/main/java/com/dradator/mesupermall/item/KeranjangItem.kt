/*
 * Renders one shopping-cart line, a Belanjaan, into the item_keranjang row and passes every button
 * press to a KeranjangItemClickListener. bind fills the image and text views from data, then wires
 * the note, delete, plus and minus buttons. The row never changes data or recomputes totals
 * itself. For plus and minus it also passes its own quantity, weight and subtotal views, so the
 * listener can rewrite them in place.
 */
package com.dradator.mesupermall.item

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.sub.Belanjaan
import com.dradator.mesupermall.util.formatRupiah
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class KeranjangItem(
    private val data: Belanjaan?,
    private val listener: KeranjangItemClickListener
) : Item() {

    /**
     * The lint suppression covers the concatenated weight label below. The image path is
     * data.image appended to a fixed base URL, and Picasso loads it asynchronously into imgProduk.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Placeholder and error images show the first letter of the product name
        Picasso.get().load("https://store.example/ecommerce/"+data?.image)
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data?.produk?.get(0).toString(), textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data?.produk?.get(0).toString(), textSize = 32))
            .into(viewHolder.itemView.findViewById<ImageView>(R.id.imgProduk))
        viewHolder.itemView.findViewById<TextView>(R.id.tvNamaProduk).text = data?.produk

        viewHolder.itemView.findViewById<TextView>(R.id.tvHargaSatuan).text =
           formatRupiah((data?.harga ?: "0").toDouble())

        viewHolder.itemView.findViewById<TextView>(R.id.tvCatatan).text =
            data?.catatan ?: "-"

        viewHolder.itemView.findViewById<TextView>(R.id.tvJumlah).text = data?.jumlah

        // With berat 250 the label reads "250 gr".
        viewHolder.itemView.findViewById<TextView>(R.id.tvBerat).text = "${data?.berat} gr"

        // The subtotal is shown as stored, not computed here from harga and jumlah. A null
        // subtotal displays as formatRupiah(0.0).
        viewHolder.itemView.findViewById<TextView>(R.id.tvSubTotal).text =
            formatRupiah((data?.subtotal ?: 0).toDouble())

        viewHolder.itemView.findViewById<FloatingActionButton>(R.id.btnCatatan).setOnClickListener {
            listener.onCatatanClicked(data)
        }

        viewHolder.itemView.findViewById<ImageView>(R.id.btnDelete).setOnClickListener {
            listener.onDeleteItemClicked(data)
        }

        // The views are looked up at click time from this row's itemView, so the listener receives
        // exactly the views it must update for this line.
        viewHolder.itemView.findViewById<TextView>(R.id.btnPlus).setOnClickListener {
            val tvJumlah = viewHolder.itemView.findViewById<TextView>(R.id.tvJumlah)
            val tvBerat = viewHolder.itemView.findViewById<TextView>(R.id.tvBerat)
            val tvSubTotal = viewHolder.itemView.findViewById<TextView>(R.id.tvSubTotal)
            listener.onPlusClicked(data, tvJumlah, tvBerat, tvSubTotal)
        }

        viewHolder.itemView.findViewById<TextView>(R.id.btnKurang).setOnClickListener {
            val tvJumlah = viewHolder.itemView.findViewById<TextView>(R.id.tvJumlah)
            val tvBerat = viewHolder.itemView.findViewById<TextView>(R.id.tvBerat)
            val tvSubTotal = viewHolder.itemView.findViewById<TextView>(R.id.tvSubTotal)
            listener.onMinusClicked(data, tvJumlah, tvBerat, tvSubTotal)
        }
    }

    override fun getLayout(): Int = R.layout.item_keranjang
}
