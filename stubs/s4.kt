// Stand-in for Firestore's public types: exceptions, field paths, snapshots, set options and bundle loading.
package s4

class f0(message: String, val a: e0_2, cause: Throwable?) : Exception(message, cause)

enum class e0_2 { INVALID_ARGUMENT, NOT_FOUND }

data class r_2(val a: List<String>) {
    companion object {
        fun b(dottedName: String) = r_2(dottedName.split('.'))
    }
}

/** A document snapshot: its path, and its fields or null when it is missing. */
data class o_2(val a: String, val b: Map<String, Any?>?)

class y0_2 private constructor(private val merge: Boolean, private val fieldPaths: List<r_2>?) {
    fun mutation(key: String, data: Map<*, Any?>): z4.l_2 {
        @Suppress("UNCHECKED_CAST")
        val fields = data as Map<String, Any?>
        val mask = if (merge) fieldPaths ?: fields.keys.map { r_2(listOf(it)) } else null
        return z4.l_2(key, fields, mask, z4.m_2.c, emptyList())
    }

    companion object {
        val c = y0_2(false, null)
        val d = y0_2(true, null)

        fun a(fieldPaths: List<r_2>) = y0_2(true, fieldPaths)
    }
}

data class n0_2(
    val documentsLoaded: Int,
    val totalDocuments: Int,
    val bytesLoaded: Long,
    val totalBytes: Long,
    val exception: Exception?,
    val state: Int,
)

/** A bundle load: the progress reports in order, then its final report or its failure. */
class m0_2 {
    val progress = ArrayList<n0_2>()
    @Volatile var result: n0_2? = null
    @Volatile var error: Exception? = null

    fun c(progress: n0_2) {
        this.progress.add(progress)
    }

    fun b(result: n0_2) {
        this.result = result
    }

    fun a(error: Exception) {
        this.error = error
    }
}
