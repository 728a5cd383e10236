// Stand-in for Cloud Firestore: documents live in the in-memory local store of its client k.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseFirestore {
    val k = v4.p_2()
    val h = UserDataReader()
    @Volatile var indexConfiguration: String? = null
        private set

    fun i(json: String): Task<Void> = complete {
        indexConfiguration = json
        null
    }

    /** The document at [path]: an even number of non-empty segments. */
    fun d(path: String): DocumentReference {
        val segments = path.split('/')
        require(segments.size % 2 == 0 && segments.none { it.isEmpty() }) { "Not a document path: $path" }
        return DocumentReference(this, path)
    }

    fun k(document: DocumentReference) = require(document.firestore === this) { "The document belongs to another Firestore" }

    internal fun write(mutations: List<z4.h_2>): Task<Void> = complete {
        k.g_3.write(mutations)
        null
    }

    /**
     * Tasks here are already complete when returned, whereas Firestore's write tasks complete only
     * after the backend commits.
     */
    internal fun <T> complete(block: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            k.B()
            source.setResult(block())
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }
}

class DocumentReference(val firestore: FirebaseFirestore, val a_3: String) {
    fun b() = firestore.write(listOf(z4.e_2(a_3, z4.m_2.c)))

    fun e(data: Map<*, Any?>, options: s4.y0_2) = firestore.write(listOf(options.mutation(a_3, data)))

    fun f(field: s4.r_2, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        val data = linkedMapOf<Any?, Any?>(field to value)
        for (i in moreFieldsAndValues.indices step 2) {
            data[moreFieldsAndValues[i]] = moreFieldsAndValues[i + 1]
        }
        val parsed = firestore.h.C(data)
        return firestore.write(listOf(z4.l_2(a_3, parsed.a, parsed.b, z4.m_2.a(true), parsed.c)))
    }

    fun c(source: String): Task<s4.o_2> = firestore.complete { s4.o_2(a_3, firestore.k.g_3.documents[a_3]) }
}

class UserDataReader {
    /** Update data, keyed by dotted names or field paths, as nested fields and their mask. */
    fun C(data: Map<*, Any?>): v4.e0_2 {
        val mask = data.keys.map { it as? s4.r_2 ?: s4.r_2.b(it as String) }
        val fields = HashMap<String, Any?>()
        mask.zip(data.values).forEach { (path, value) -> z4.setField(fields, path.a, value) }
        return v4.e0_2(fields, mask, emptyList())
    }
}
