/*
 * Shows a subcategory heading above a nested vertical list. bind sets the title and attaches the
 * GroupAdapter passed in by the caller, so the child rows are whatever that adapter currently
 * holds.
 */
package com.dradator.mesupermall.item

import androidx.recyclerview.widget.LinearLayoutManager
import com.dradator.mesupermall.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_sub_kategori_parent.view.*

class SubKategoriParentItem(private val judul: String,
                            private val groupAdapter: GroupAdapter<ViewHolder>
): Item(){

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.tv_sub_kategori.text = judul
        viewHolder.itemView.recycler_view_supplier.adapter = groupAdapter
        // Without a layout manager the nested RecyclerView shows no rows, so a new one is created
        // on each bind.
        viewHolder.itemView.recycler_view_supplier.layoutManager = LinearLayoutManager(viewHolder.itemView.context)
    }

    override fun getLayout(): Int {
        return R.layout.item_sub_kategori_parent
    }
}
