// Stand-in for the transport runtime's event scheduler: its backend registry, guard and event store.
package e2

import java.util.logging.Logger

class a_2(val c: BackendRegistry) {
    val eventStore = HashMap<z1.i_2, MutableList<z1.h_2>>()
    val e = SynchronizationGuard()

    companion object {
        val f: Logger = Logger.getLogger(a_2::class.java.name)
    }
}

class BackendRegistry(private val backends: Map<String, x1.b_2>) {
    fun a(name: String): x1.b_2? = backends[name]
}

class SynchronizationGuard {
    @Synchronized
    fun i(section: Runnable) = section.run()
}
