// Stand-in for Firestore's persistence: each transaction runs under a lock and takes a new sequence number.
package x

import java.util.function.Supplier

class o_2 {
    private val referenceDelegate = ReferenceDelegate()

    fun <T> n(name: String, supplier: Supplier<T>): T = synchronized(this) {
        referenceDelegate.sequenceNumber++
        supplier.get()
    }

    fun o(name: String, runnable: Runnable) = n(name) { runnable.run() }

    fun h() = referenceDelegate
}

class ReferenceDelegate {
    var sequenceNumber = 0L

    fun r() = sequenceNumber
}
