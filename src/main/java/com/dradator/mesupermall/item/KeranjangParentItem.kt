/*
 * Renders one store group of the cart: the store name, a nested list that shows a GroupAdapter
 * built by the caller, and a checkout button. The button reports that group's Tokosupplier to a
 * CheckOutParentItemClickListener.
 */
package com.dradator.mesupermall.item

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.sub.Tokosupplier
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class KeranjangParentItem(
    private val tokosupplier: Tokosupplier?,
    private val groupAdapter: GroupAdapter<ViewHolder>,
    private val listener: CheckOutParentItemClickListener
) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_toko).text = tokosupplier?.toko
        // The child adapter is attached on every bind, each time with a new vertical
        // LinearLayoutManager. The child items themselves are owned and filled outside this class
        // through groupAdapter.
        viewHolder.itemView.findViewById<RecyclerView>(R.id.recycler_view_keranjang).apply {
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(viewHolder.itemView.context)
        }
        viewHolder.itemView.findViewById<Button>(R.id.btn_checkout).setOnClickListener {
            listener.onCheckOutParentItemClicked(tokosupplier)
        }
    }

    override fun getLayout(): Int = R.layout.item_keranjang_parent
}
