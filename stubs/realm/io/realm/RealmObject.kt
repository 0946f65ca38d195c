// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

/**
 * Base class of stored model classes. An object returned by a query is managed: it is the
 * instance held by its store, and deleteFromRealm removes it from there.
 */
abstract class RealmObject {

    @Transient
    internal var store: RealmStore? = null

    /** Removes this managed object from its realm; an unmanaged object cannot be deleted. */
    fun deleteFromRealm() {
        val owner = store ?: throw IllegalStateException("Only objects returned by a Realm query can be deleted")
        owner.delete(this)
    }
}
