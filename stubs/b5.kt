// Stand-in for the transport runtime's schedule section and Firestore's remote store and bundle check.
package b5

import java.util.function.Supplier
import v4.b0_2

class p_2(private val scheduler: e2.a_2, private val context: z1.i_2, private val event: z1.h_2, which: Int) : Runnable {
    override fun run() {
        scheduler.eventStore.getOrPut(context, ::ArrayList).add(event)
    }
}

/** True when [localStore] saved a bundle of the metadata's id created no earlier. */
class l_2(which: Int, private val localStore: b0_2, private val metadata: u4.d_2) : Supplier<Boolean> {
    override fun get() = (localStore.bundles[metadata.id]?.createTime ?: Long.MIN_VALUE) >= metadata.createTime
}

class d0_2(private val localStore: b0_2) {
    val writePipeline = ArrayList<v4.MutationBatch>()

    fun c() {
        val last = writePipeline.lastOrNull()?.id ?: 0
        localStore.batches.filterTo(writePipeline) { it.id > last }
    }
}
