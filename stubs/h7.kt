// Stand-in for the Firestore plug-in: the plug-in, its Firestore instances and its request messages.
package h7

import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.ConcurrentHashMap

class m_2(val a: b4.h_2)

object f_2 {
    val p = ConcurrentHashMap<String, FirebaseFirestore>()

    fun a(plugin: m_2): FirebaseFirestore = p.computeIfAbsent(plugin.a.name) { FirebaseFirestore() }
}

class MergeOptions(val a: Boolean? = null, val b: List<List<String>>? = null)

class j_2(
    val a: String,
    val b: Map<*, Any?> = emptyMap<String, Any?>(),
    val c: MergeOptions = MergeOptions(),
    val d: String = "DEFAULT",
    val e: String = "NONE",
)

class w_2(val a: Int, val b: String, val c: Map<String, Any?> = emptyMap(), val d: MergeOptions = MergeOptions())
