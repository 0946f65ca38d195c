// Stand-in for Groupie's com.xwray.groupie API, written for this app: only the members the app calls.
package com.xwray.groupie

import android.view.View

/** One row. Its layout id is its view type, and it creates the view holder for that layout. */
abstract class Item<VH : ViewHolder> : Group {

    abstract fun bind(viewHolder: VH, position: Int)

    abstract fun getLayout(): Int

    /** Wraps an inflated [itemView]; items whose holder is a ViewHolder subclass override this. */
    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = ViewHolder(itemView) as VH

    override val itemCount: Int
        get() = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("Item has one row, asked for $position")
        return this
    }

    override fun setObserver(observer: GroupDataObserver?) {}

    /** Binds a holder this item created, whatever the adapter's declared holder type. */
    @Suppress("UNCHECKED_CAST")
    internal fun bindHolder(viewHolder: ViewHolder, position: Int) {
        bind(viewHolder as VH, position)
    }
}
