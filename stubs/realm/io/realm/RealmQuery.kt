// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

import java.lang.reflect.Field

/** Filters the stored objects of one class by field values. */
class RealmQuery<E : RealmObject> internal constructor(
    private val store: RealmStore,
    private val clazz: Class<E>
) {

    private val conditions = mutableListOf<Pair<Field, String?>>()

    /** Keeps only objects whose field [fieldName] equals [value]. */
    fun equalTo(fieldName: String, value: String?): RealmQuery<E> {
        val field = RealmStore.findField(clazz, fieldName)
            ?: throw IllegalArgumentException("${clazz.simpleName} has no field '$fieldName'")
        conditions.add(field to value)
        return this
    }

    fun findAll(): RealmResults<E> = RealmResults(matches())

    /** Loads at once: callers read the results straight away. */
    fun findAllAsync(): RealmResults<E> = findAll()

    fun findFirst(): E? = matches().firstOrNull()

    private fun matches(): List<E> =
        store.all(clazz).filter { obj -> conditions.all { (field, value) -> field.get(obj) == value } }
}
