/*
 * Checks the Firestore plug-in's jobs 4 to 9 run inline, each reply landing in an f7.y_2 as a
 * value or an error. A random app name per test gives each test its own FirebaseFirestore from
 * h7.f_2's map, so documents never carry over. Job 7 alone takes the request as owner.
 */
package app.task

import h7.MergeOptions
import h7.j_2
import h7.w_2
import java.util.UUID
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FirestorePluginTest {
    private val plugin = h7.m_2(b4.h_2.f(UUID.randomUUID().toString()))

    private fun post(owner: Any, input: Any, opcode: Int) = f7.y_2().also { DispatchRunnable(owner, input, it, opcode).run() }

    /**
     * With default MergeOptions, job 6 replaces the whole document.
     */
    private fun set(path: String, data: Map<String, Any?>, options: MergeOptions = MergeOptions()) = post(plugin, j_2(path, data, options), 6)

    /**
     * Reads through job 7 and keeps only the fields, which are null for a missing document.
     */
    private fun data(path: String) = (post(j_2(path), plugin, 7).value as Map<*, *>)["data"]

    @Test
    fun setIndexConfigurationReachesFirestore() {
        val json = """{"indexes":[]}"""
        val result = post(plugin, json, 4)
        assertEquals(json, h7.f_2.a(plugin).indexConfiguration)
        assertNull(result.value ?: result.error)
    }

    @Test
    fun deleteRemovesOnlyThatDocument() {
        set("users/a", mapOf("n" to 1))
        set("users/b", mapOf("n" to 2))
        post(plugin, j_2("users/a"), 5)
        assertNull(data("users/a"))
        assertEquals(mapOf("n" to 2), data("users/b"))
    }

    @Test
    fun setOverwritesOrMerges() {
        set("users/a", mapOf("x" to 1, "y" to 2))
        set("users/a", mapOf("x" to 3))
        assertEquals(mapOf("x" to 3), data("users/a"))
        set("users/a", mapOf("y" to 4, "z" to 5), MergeOptions(true, listOf(listOf("y"))))
        // When a is true, every given field merges despite the list [y], so z arrives as 5.
        assertEquals(mapOf("x" to 3, "y" to 4, "z" to 5), data("users/a"))
        set("users/a", mapOf("x" to 9, "z" to 6), MergeOptions(null, listOf(listOf("z"))))
        // When a is null, only the listed z merges, so x=9 is dropped and z becomes 6.
        assertEquals(mapOf("x" to 3, "y" to 4, "z" to 6), data("users/a"))
    }

    @Test
    fun getOfAMissingDocumentSendsItsPathAndNoFields() {
        assertEquals(mapOf("path" to "users/none", "data" to null), post(j_2("users/none"), plugin, 7).value)
    }

    @Test
    fun batchAppliesItsWritesInOrderInOneCommit() {
        set("users/a", mapOf("n" to 1))
        set("users/c", mapOf("n" to 3))
        set("users/d", mapOf("n" to 4))
        val result = post(plugin, listOf(
            w_2(2, "users/a", mapOf("n" to 2)),
            w_2(3, "users/b", mapOf("m" to 1)),
            w_2(2, "users/b", mapOf("m" to 2)),
            w_2(3, "users/c", mapOf("o" to 1), MergeOptions(true)),
            w_2(4, "users/d"),
            w_2(1, "users/e", mapOf("n" to 5)),
        ), 8)
        assertNull(result.error)
        // Writes apply in list order within one commit. The type 2 write to b sees the type 3
        // write just before it, the merge into c keeps n, type 4 removes d, and users/e stays
        // absent.
        assertEquals(listOf(mapOf("n" to 2), mapOf("m" to 2), mapOf("n" to 3, "o" to 1), null, null), listOf("a", "b", "c", "d", "e").map { data("users/$it") })
    }

    @Test
    fun writeOfTypeZeroFailsTheWholeBatch() {
        val result = post(plugin, listOf(w_2(3, "users/a", mapOf("n" to 1)), w_2(0, "users/b")), 8)
        // One write of type 0 fails the whole batch, so users/a, written earlier in the list, is
        // never stored.
        assertTrue(result.error is NullPointerException)
        assertNull(data("users/a"))
    }

    @Test
    fun updateChangesOnlyTheNamedFields() {
        set("users/a", mapOf("x" to 1, "y" to mapOf("z" to 1, "q" to 0), "w" to 0))
        val update = mapOf("x" to 2, s4.r_2.b("y.z") to 3)
        assertNull(post(plugin, j_2("users/a", update), 9).error)
        // The field path y.z changes only the nested z, so q and w keep their values.
        assertEquals(mapOf("x" to 2, "y" to mapOf("z" to 3, "q" to 0), "w" to 0), data("users/a"))
    }

    @Test
    fun updateFailsForBadKeysNoFieldsOrAMissingDocument() {
        set("users/a", mapOf("x" to 1))
        assertTrue(post(plugin, j_2("users/a", mapOf(1 to 2, "x" to 3)), 9).error is IllegalArgumentException)
        assertTrue(post(plugin, j_2("users/a", emptyMap<String, Any?>()), 9).error is NoSuchElementException)
        assertEquals(mapOf("x" to 1), data("users/a"))
        val missing = post(plugin, j_2("users/none", mapOf("x" to 1)), 9).error
        // Unlike the other failures here, a missing document is expected as an ExecutionException
        // around a NOT_FOUND error.
        assertTrue(missing is ExecutionException && (missing.cause as s4.f0).a == s4.e0_2.NOT_FOUND)
    }

    @Test
    fun pathWithAnOddNumberOfSegmentsReachesTheResultAsAnError() {
        val request = j_2("users", mapOf("x" to 1))
        // The one-segment path users fails FirebaseFirestore.d's even-segment require, which
        // throws IllegalArgumentException, and every job is expected to report this as its error
        // rather than throw it.
        val results = listOf(5, 6, 9).map { post(plugin, request, it) } + post(request, plugin, 7) + post(plugin, listOf(w_2(3, "users", mapOf("x" to 1))), 8)
        results.forEach { assertTrue(it.error is IllegalArgumentException) }
    }
}
