// Stand-in for the plug-ins' converters and errors, and for the emoji metadata callback.
package t5

import java.util.concurrent.ExecutionException

class c0_2 {
    @Volatile var loaded: ByteArray? = null
    @Volatile var failure: Throwable? = null

    fun onLoaded(bytes: ByteArray) {
        loaded = bytes
    }

    fun O(throwable: Throwable) {
        failure = throwable
    }

    companion object {
        fun N() = IllegalStateException("No user is signed in")

        fun Y(e: Exception) = (e as? ExecutionException)?.cause as? Exception ?: e

        fun T(mergeFields: List<List<String>>) = mergeFields.map { s4.r_2(it) }

        fun W(source: String) = source

        fun V(behaviour: String) = behaviour

        /**
         * Ignores behaviour; Firestore's DocumentSnapshot.getData applies a server-timestamp
         * behaviour to pending timestamps.
         */
        fun e0(snapshot: s4.o_2, behaviour: String) = mapOf("path" to snapshot.a, "data" to snapshot.b)
    }
}
