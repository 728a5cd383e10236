// Stand-in for Firestore's mutations: delete, patch (a null mask sets the whole document) and preconditions.
package z4

abstract class h_2(val a_3: String, val precondition: m_2) {
    /** The document after this mutation, or null when it is deleted. */
    abstract fun applyTo(document: Map<String, Any?>?): Map<String, Any?>?
}

class e_2(key: String, precondition: m_2) : h_2(key, precondition) {
    override fun applyTo(document: Map<String, Any?>?): Map<String, Any?>? = null
}

/**
 * Transforms are ignored here, though Firestore applies them on a patch.
 */
class l_2(key: String, private val fields: Map<String, Any?>, private val mask: List<s4.r_2>?, precondition: m_2, transforms: List<Any?>) : h_2(key, precondition) {
    override fun applyTo(document: Map<String, Any?>?): Map<String, Any?> {
        if (mask == null) {
            return fields
        }
        val result = document.orEmpty().toMutableMap()
        for (path in mask) {
            setField(result, path.a, path.a.fold<String, Any?>(fields) { map, name -> (map as? Map<*, *>)?.get(name) })
        }
        return result
    }
}

class m_2 private constructor(private val exists: Boolean?) {
    /**
     * Checks existence only; Firestore preconditions can also demand an update time.
     */
    fun holds(document: Any?) = exists == null || exists == (document != null)

    companion object {
        val c = m_2(null)

        fun a(exists: Boolean) = m_2(exists)
    }
}

/** Sets the field at [path] in [map], copying the nested maps on the way. */
fun setField(map: MutableMap<String, Any?>, path: List<String>, value: Any?) {
    if (path.size == 1) {
        map[path[0]] = value
        return
    }
    @Suppress("UNCHECKED_CAST")
    val child = (map[path[0]] as? Map<String, Any?>).orEmpty().toMutableMap()
    setField(child, path.drop(1), value)
    map[path[0]] = child
}
