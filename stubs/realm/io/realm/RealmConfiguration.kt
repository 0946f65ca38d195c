// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

/** Names an in-memory store. Configurations with the same name share the same objects. */
class RealmConfiguration private constructor(
    val name: String,
    val schemaVersion: Long,
    val deleteRealmIfMigrationNeeded: Boolean
) {

    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var deleteRealmIfMigrationNeeded = false

        fun name(name: String): Builder = apply { this.name = name }

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        fun deleteRealmIfMigrationNeeded(): Builder = apply { deleteRealmIfMigrationNeeded = true }

        fun build(): RealmConfiguration = RealmConfiguration(name, schemaVersion, deleteRealmIfMigrationNeeded)
    }
}
