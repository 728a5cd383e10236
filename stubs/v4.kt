// Stand-in for Firestore's core: the client, its sync engine, the in-memory local store, targets and queries.
package v4

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.function.Supplier

class p_2 {
    lateinit var g_3: b0_2
    lateinit var i: SyncEngine

    @Synchronized
    fun B() {
        if (!::g_3.isInitialized) {
            g_3 = b0_2(x.o_2())
            i = SyncEngine(g_3, b5.d0_2(g_3))
        }
    }
}

class SyncEngine(val d: b0_2, val e: b5.d0_2) {
    /** Pending write sources by user, then by batch id. */
    val i = HashMap<t4.e_2, MutableMap<Int, TaskCompletionSource<Any?>>>()
    var l = t4.e_2(null)
    var listener: b_2? = null

    fun b(method: String) = checkNotNull(listener) { "$method needs a listener on the sync engine" }

    fun c(changes: Map<String, Map<String, Any?>?>, event: Any?) {
        listener?.let { app.task.DispatchRunnable(it, changes, null, 12).run() }
    }
}

class b0_2(val d: x.o_2) {
    val c = TargetIdGenerator()
    val k = x4.s0_2()
    val documents = HashMap<String, Map<String, Any?>>()
    val batches = ArrayList<MutationBatch>()
    val namedQueries = HashMap<String, u4.h_2>()
    val bundles = HashMap<String, u4.d_2>()

    /** Applies [mutations] in order, or none of them when a precondition fails. */
    @Synchronized
    fun write(mutations: List<z4.h_2>) {
        val staged = HashMap(documents)
        for (mutation in mutations) {
            staged.compute(mutation.a_3) { key, document ->
                if (!mutation.precondition.holds(document)) {
                    throw s4.f0("No document at $key", s4.e0_2.NOT_FOUND, null)
                }
                mutation.applyTo(document)
            }
        }
        documents.clear()
        documents.putAll(staged)
    }
}

class TargetIdGenerator {
    var a_3 = 2
}

class MutationBatch(val id: Int, val writeTime: b4.q_2, val mutations: List<z4.h_2>)

/** Applies [mutations] locally as one new batch and gives the documents at [keys] afterwards. */
class n_2(private val localStore: b0_2, private val keys: Set<*>, private val mutations: List<z4.h_2>, private val writeTime: b4.q_2) : Supplier<x4.g_2> {
    override fun get(): x4.g_2 {
        localStore.write(mutations)
        val batch = MutationBatch(localStore.batches.size + 1, writeTime, mutations)
        localStore.batches.add(batch)
        return x4.g_2(batch.id, keys.associate { (it as String) to localStore.documents[it] })
    }
}

class e0_2(val a: Map<String, Any?>, val b: List<s4.r_2>, val c: List<Any?>)

fun interface EventListener {
    fun a(value: Any?, error: s4.f0?)
}

class b_2(val b: EventListener) {
    @Volatile var c = false
}

/** The schedule callback of the transport runtime: each outcome it is told, null for success. */
class f0 {
    val outcomes = ArrayList<Exception?>()

    fun a(error: Exception?) {
        outcomes.add(error)
    }
}

data class c0_2(
    val b: List<Any?> = emptyList(),
    val c: List<Any?> = emptyList(),
    val d: String,
    val e: String? = null,
    val f: Long = -1,
    val g_3: Any? = null,
    val h: Any? = null,
)

data class w_2(
    val path: String,
    val collectionGroup: String?,
    val filters: List<Any?>,
    val orderBy: List<Any?>,
    val limit: Long,
    val limitType: String,
    val startAt: Any?,
    val endAt: Any?,
)
