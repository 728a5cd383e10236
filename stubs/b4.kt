// Stand-in for Firebase's app registry and timestamp.
package b4

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class h_2 private constructor(val name: String) {
    companion object {
        private val apps = ConcurrentHashMap<String, h_2>()

        fun f(name: String): h_2 = apps.computeIfAbsent(name, ::h_2)
    }
}

data class q_2(val a: Date)
