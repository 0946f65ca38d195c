// Stand-in for Groupie's com.xwray.groupie API, written for this app: only the members the app calls.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of groups, flattened into rows. Each row's view type is its
 * item's layout id; the item inflates nothing itself but creates the holder for the inflated view.
 */
open class GroupAdapter<VH : ViewHolder> : RecyclerView.Adapter<VH>() {

    private val groups = mutableListOf<Group>()
    private val groupObserver = GroupDataObserver { notifyDataSetChanged() }

    fun add(group: Group) {
        val start = itemCount
        groups.add(group)
        group.setObserver(groupObserver)
        notifyItemRangeInserted(start, group.itemCount)
    }

    fun clear() {
        groups.forEach { it.setObserver(null) }
        groups.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups) {
            if (rest < group.itemCount) return group.getItem(rest)
            rest -= group.itemCount
        }
        throw IndexOutOfBoundsException("Adapter has $itemCount rows, asked for $position")
    }

    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).asSequence().map { getItem(it) }.first { it.getLayout() == viewType }
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        @Suppress("UNCHECKED_CAST")
        return item.createViewHolder(itemView) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        getItem(position).bindHolder(holder, position)
    }
}
