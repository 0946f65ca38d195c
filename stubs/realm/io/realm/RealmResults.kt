// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

/** Read-only list of the objects a query matched, taken when the query ran. */
class RealmResults<E : RealmObject> internal constructor(items: List<E>) : AbstractList<E>() {

    private val items: List<E> = ArrayList(items)

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]
}
