/*
 * Binds a titled section row that holds a nested three-column grid. The shared GroupAdapter passed
 * in is attached to the grid, so the caller fills the grid by updating that adapter.
 */
package com.dradator.mesupermall.item

import androidx.recyclerview.widget.GridLayoutManager
import com.dradator.mesupermall.R
import com.dradator.mesupermall.util.GridItemDecoration
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_kategori_parent.view.*

class KategoriParentItem(private val judul: String, private val groupAdapter: GroupAdapter<ViewHolder>): Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val spanCount = 3
        // The grid spacing comes from the _2dp dimension resource, in pixels for the current
        // screen density.
        val spacing = viewHolder.itemView.context.resources.getDimensionPixelSize(R.dimen._2dp)
        viewHolder.itemView.tv_judul.text = judul
        viewHolder.itemView.recycler_view_promo.apply {
            adapter = groupAdapter
            // Each bind creates a new GridLayoutManager, which replaces the previous one.
            layoutManager = GridLayoutManager(viewHolder.itemView.context, spanCount)
            // A rebound row keeps the decoration it already has.
            if (itemDecorationCount == 0) addItemDecoration(GridItemDecoration(spacing, spanCount))
        }
    }

    override fun getLayout(): Int = R.layout.item_kategori_parent
}
