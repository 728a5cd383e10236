// Stand-in for Firestore's local layer: target cache and data, write results, named query lookups.
package x4

import java.util.function.Supplier

class s0_2 {
    val targets = HashMap<Int, t0_2>()

    fun i(targetData: t0_2) {
        targets[targetData.targetId] = targetData
    }
}

data class t0_2(val target: v4.c0_2, val targetId: Int, val sequenceNumber: Long, val purpose: z_2)

enum class z_2 { LISTEN }

class p_2 {
    var a = 0
    var b: t0_2? = null
}

class g_2(val a: Int, val b: Map<String, Map<String, Any?>?>)

class k_2(private val localStore: v4.b0_2, private val name: String) : Supplier<u4.h_2?> {
    override fun get() = localStore.namedQueries[name]
}
