// Stand-in for Realm's io.realm API, written for this app: only the members the app calls.
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * The objects of one configuration, kept in memory per class and keyed by the @PrimaryKey field
 * (or by the object itself when the class has none). Every access locks the store. While a
 * transaction runs, each change records how to undo it so a failing transaction leaves no trace.
 */
internal class RealmStore(var schemaVersion: Long) {

    private val objects = HashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()
    private var undo: MutableList<() -> Unit>? = null

    @Synchronized
    fun clear() {
        objects.values.forEach { map -> map.values.forEach { it.store = null } }
        objects.clear()
    }

    @Synchronized
    fun <T> inTransaction(block: () -> T): T {
        if (undo != null) return block()
        val log = mutableListOf<() -> Unit>()
        undo = log
        try {
            return block()
        } catch (e: Throwable) {
            log.asReversed().forEach { it() }
            throw e
        } finally {
            undo = null
        }
    }

    /** Stores a copy of [obj], or copies its values into the stored object with the same key. */
    @Synchronized
    fun insertOrUpdate(obj: RealmObject) {
        val map = objects.getOrPut(obj.javaClass) { LinkedHashMap() }
        val key = keyOf(obj)
        val existing = map[key]
        if (existing == null) {
            val copy = copyOf(obj)
            copy.store = this
            map[key] = copy
            undo?.add { map.remove(key); copy.store = null }
        } else if (existing !== obj) {
            val before = copyOf(existing)
            copyFields(obj, existing)
            undo?.add { copyFields(before, existing) }
        }
    }

    @Synchronized
    fun delete(obj: RealmObject) {
        val map = objects[obj.javaClass] ?: return
        val before = LinkedHashMap(map)
        if (map.values.removeAll { it === obj }) {
            obj.store = null
            undo?.add { map.clear(); map.putAll(before); obj.store = this }
        }
    }

    @Synchronized
    fun <E : RealmObject> all(clazz: Class<E>): List<E> =
        objects[clazz]?.values?.map { clazz.cast(it) } ?: emptyList()

    private fun keyOf(obj: RealmObject): Any? {
        val keyField = fieldsOf(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        return if (keyField != null) keyField.get(obj) else IdentityKey(obj)
    }

    /** Key for classes without @PrimaryKey: each inserted object is its own entry. */
    private class IdentityKey(val obj: Any) {
        override fun equals(other: Any?) = other is IdentityKey && other.obj === obj
        override fun hashCode() = System.identityHashCode(obj)
    }

    companion object {

        /** The model fields of [clazz]: those declared below RealmObject, made accessible. */
        fun fieldsOf(clazz: Class<*>): List<Field> {
            val fields = mutableListOf<Field>()
            var c: Class<*>? = clazz
            while (c != null && c != RealmObject::class.java && c != Any::class.java) {
                c.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
                    it.isAccessible = true
                    fields.add(it)
                }
                c = c.superclass
            }
            return fields
        }

        fun findField(clazz: Class<*>, name: String): Field? = fieldsOf(clazz).firstOrNull { it.name == name }

        fun copyFields(from: RealmObject, to: RealmObject) {
            fieldsOf(from.javaClass).forEach { it.set(to, it.get(from)) }
        }

        /** An unmanaged copy; model classes have a no-argument constructor since all parameters have defaults. */
        fun <E : RealmObject> copyOf(obj: E): E {
            val constructor = obj.javaClass.getDeclaredConstructor()
            constructor.isAccessible = true
            val copy = constructor.newInstance()
            copyFields(obj, copy)
            return copy
        }
    }
}
