// Stand-in for Groupie's com.xwray.groupie API, written for this app: only the members the app calls.
package com.xwray.groupie

/** Groups shown one after another; adding to it updates the adapter it is in. */
open class Section : Group {

    private val children = mutableListOf<Group>()
    private var observer: GroupDataObserver? = null
    private val childObserver = GroupDataObserver { observer?.onChanged(this) }

    fun add(group: Group) {
        children.add(group)
        group.setObserver(childObserver)
        observer?.onChanged(this)
    }

    override val itemCount: Int
        get() = children.sumOf { it.itemCount }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (child in children) {
            if (rest < child.itemCount) return child.getItem(rest)
            rest -= child.itemCount
        }
        throw IndexOutOfBoundsException("Section has $itemCount rows, asked for $position")
    }

    override fun setObserver(observer: GroupDataObserver?) {
        this.observer = observer
    }
}
