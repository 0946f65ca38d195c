// Stand-in for Realm's io.realm.annotations API, written for this app: only the members the app calls.
package io.realm.annotations

/** Marks the field whose value identifies a stored object; insertOrUpdate replaces by this key. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
