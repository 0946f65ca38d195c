// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

import android.content.Context

/**
 * A handle on the in-memory store of one configuration. All handles opened with the same
 * configuration name see the same objects, from any thread.
 */
class Realm private constructor(private val handle: RealmStore) {

    private var closed = false

    /** The store, while this handle is open; a closed handle fails like Realm's. */
    private val store: RealmStore
        get() = handle.also { check(!closed) { "This Realm instance has already been closed" } }

    /** Releases this handle; the store stays for the other handles. */
    fun close() {
        closed = true
    }

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** Runs [transaction] holding the store's lock; if it throws, its changes are undone. */
    fun executeTransaction(transaction: Transaction) {
        store.inTransaction { transaction.execute(this) }
    }

    /** Stores a copy of [obj], replacing the stored object with the same primary key. */
    fun insertOrUpdate(obj: RealmObject) {
        store.inTransaction { store.insertOrUpdate(obj) }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(store, clazz)

    /** Detached copies of [objects], in a list the caller may change. */
    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): MutableList<E> {
        val copies = ArrayList<E>()
        objects.forEach { copies.add(RealmStore.copyOf(it)) }
        return copies
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()
        private var defaultConfiguration: RealmConfiguration? = null

        /**
         * Objects live in memory for the life of the application, which starts here empty; the
         * context is not needed for that.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun init(context: Context) {
            synchronized(stores) { stores.clear() }
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            synchronized(stores) { defaultConfiguration = configuration }
        }

        @JvmStatic
        fun getDefaultInstance(): Realm {
            val configuration = synchronized(stores) {
                defaultConfiguration ?: RealmConfiguration.Builder().build().also { defaultConfiguration = it }
            }
            return getInstance(configuration)
        }

        /**
         * Opens the store named by [configuration]. A different schema version empties it when
         * the configuration allows deleting on migration, and fails otherwise.
         */
        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            synchronized(stores) {
                val store = stores.getOrPut(configuration.name) { RealmStore(configuration.schemaVersion) }
                if (store.schemaVersion != configuration.schemaVersion) {
                    check(configuration.deleteRealmIfMigrationNeeded) {
                        "Realm '${configuration.name}' has schema version ${store.schemaVersion}, " +
                            "not ${configuration.schemaVersion}, and no migration is configured"
                    }
                    store.clear()
                    store.schemaVersion = configuration.schemaVersion
                }
                return Realm(store)
            }
        }
    }
}
