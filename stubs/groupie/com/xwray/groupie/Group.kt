// Stand-in for Groupie's com.xwray.groupie API, written for this app: only the members the app calls.
package com.xwray.groupie

/** A run of adapter rows: one Item, or a Section of further groups. */
interface Group {
    val itemCount: Int

    /** The item shown in row [position], counted from this group's first row. */
    fun getItem(position: Int): Item<*>

    /** Tells this group whom to notify when its rows change; null detaches it. */
    fun setObserver(observer: GroupDataObserver?)
}

fun interface GroupDataObserver {
    fun onChanged(group: Group)
}
