// Stand-in for Firestore's bundles: a line reader, its elements and the loader.
// One element a line: metadata ID CREATE_TIME DOCUMENTS BYTES, query NAME COLLECTION_PATH LIMIT,
// document PATH FIELD=VALUE...
package u4

import java.io.InputStream
import s4.n0_2
import s4.o_2

/**
 * Reads one space-separated line per element, whereas Firestore bundles hold length-prefixed JSON
 * elements.
 */
class e_2(val b: InputStream) {
    var c: d_2? = null
    var e = 0L
    private val lines = b.bufferedReader()

    fun c(): Any? {
        val line = lines.readLine() ?: return null
        e += line.toByteArray().size + 1
        val parts = line.split(' ')
        // Every query gets LIMIT_TO_FIRST here, while Firestore bundles can also carry
        // LIMIT_TO_LAST queries.
        return when (parts[0]) {
            "metadata" -> d_2(parts[1], parts[2].toLong(), parts[3].toInt(), parts[4].toLong())
            "query" -> h_2(parts[1], BundledQuery(v4.c0_2(d = parts[2], f = parts[3].toLong()), "LIMIT_TO_FIRST"))
            "document" -> o_2(parts[1], parts.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') })
            else -> a("Unknown bundle element: $line")
        }
    }

    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}

class d_2(val id: String, val createTime: Long, val d: Int, val e: Long)

class h_2(val name: String, val b: BundledQuery)

class BundledQuery(val a: v4.c0_2, val b: String)

class c(private val localStore: v4.b0_2, private val metadata: d_2) {
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val queries = ArrayList<h_2>()
    private var bytesLoaded = 0L

    /** Takes [element]; after a document it gives the progress so far. */
    fun a(element: Any, bytes: Long): n0_2? {
        bytesLoaded += bytes
        if (element is h_2) {
            queries.add(element)
            return null
        }
        val document = element as o_2
        documents[document.a] = document.b.orEmpty()
        return n0_2(documents.size, metadata.d, bytesLoaded, metadata.e, null, 2)
    }

    fun b(): Map<String, Map<String, Any?>?> {
        synchronized(localStore) {
            localStore.documents.putAll(documents)
            queries.forEach { localStore.namedQueries[it.name] = it }
        }
        return documents
    }
}
