/*
 * Runs DispatchRunnable jobs 12 to 16 inline against a v4.p_2 client started with B(). It then
 * reads the client's local store g_3 to check listener muting, batched mutations, named queries,
 * bundle loads and target allocation.
 */
package app.task

import com.google.android.gms.tasks.TaskCompletionSource
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import s4.n0_2

class FirestoreClientTest {
    private val client = v4.p_2().apply { B() }
    private val localStore = client.g_3
    private val raised = ArrayList<Any?>()

    /**
     * The metadata line's last two numbers, 2 and the length of documents, are the totals that
     * every progress report is expected to carry.
     */
    private val documents = "query recent users 5\ndocument users/a name=Ada\ndocument users/b name=Bob\n"
    private val bundle = "metadata b1 100 2 ${documents.length}\n$documents"

    /**
     * Runs job 15 inline on a stream that records close, and fails unless the job closed it,
     * however the load ended.
     */
    private fun load(text: String): s4.m0_2 {
        var closed = false
        val stream = object : ByteArrayInputStream(text.toByteArray()) {
            override fun close() {
                closed = true
            }
        }
        val task = s4.m0_2()
        DispatchRunnable(client, u4.e_2(stream), task, 15).run()
        assertTrue(closed)
        return task
    }

    @Test
    fun listenerGetsValueAndErrorUnlessMuted() {
        val listener = v4.b_2 { value, error -> raised.addAll(listOf(value, error)) }
        val error = s4.f0("gone", s4.e0_2.NOT_FOUND, null)
        DispatchRunnable(listener, "value", error, 12).run()
        // Once c is set, the second delivery must not reach the callback, so raised keeps only the
        // first value and error.
        listener.c = true
        DispatchRunnable(listener, "muted", null, 12).run()
        assertEquals(listOf("value", error), raised)
    }

    @Test
    fun writeMutationsAppliesOneBatchAndLeavesTheSourcePending() {
        client.i.listener = v4.b_2 { value, _ -> raised.add(value) }
        localStore.documents["users/b"] = mapOf("n" to 0)
        val mutations = listOf(
            z4.l_2("users/a", mapOf("n" to 1), null, z4.m_2.c, emptyList()),
            z4.l_2("users/a", mapOf("m" to 2), listOf(s4.r_2.b("m")), z4.m_2.c, emptyList()),
            z4.e_2("users/b", z4.m_2.c),
        )
        val first = TaskCompletionSource<Any?>()
        DispatchRunnable(client, mutations, first, 13).run()
        val second = TaskCompletionSource<Any?>()
        DispatchRunnable(client, listOf(z4.e_2("users/a", z4.m_2.c)), second, 13).run()

        val batch = localStore.batches[0]
        assertEquals(listOf(1, 2), localStore.batches.map { it.id })
        assertSame(mutations, batch.mutations)
        // The first listener value is the batch applied in order: the masked mutation adds m to
        // users/a, and the delete leaves users/b null.
        assertEquals(mapOf("users/a" to mapOf("n" to 1, "m" to 2), "users/b" to null), raised[0])
        assertEquals(localStore.batches, client.i.e.writePipeline)
        // Both sources are kept by batch id, numbered from 1, under the key for a null uid, and
        // both stay open.
        assertEquals(mapOf(1 to first, 2 to second), client.i.i[t4.e_2(null)])
        assertFalse(first.task.isComplete)
        assertTrue(localStore.documents.isEmpty())
    }

    @Test
    fun namedQueryFromABundleComesBackAsAQuery() {
        load(bundle)
        val found = TaskCompletionSource<Any?>()
        DispatchRunnable(client, "recent", found, 14).run()
        // The line "query recent users 5" is expected back as a query on users limited to its
        // first five results.
        assertEquals(v4.w_2("users", null, emptyList(), emptyList(), 5, "LIMIT_TO_FIRST", null, null), found.task.result)
        val unknown = TaskCompletionSource<Any?>()
        DispatchRunnable(client, "unknown", unknown, 14).run()
        assertTrue(unknown.task.isSuccessful)
        assertNull(unknown.task.result)
    }

    @Test
    fun bundleLoadsOnceWithProgressByBytes() {
        val total = documents.length.toLong()
        val finished = n0_2(2, 2, total, total, null, 3)
        val task = load(bundle)
        val firstDocument = "query recent users 5\ndocument users/a name=Ada\n".length.toLong()
        // Worked figures: after the metadata line come 21 + 26 + 26 = 73 characters. Reports are
        // expected before any document, after the first document at 21 + 26 = 47 bytes with the
        // query line counted, and at 73. All of them carry state 2, while the result repeats the
        // last counts with state 3.
        assertEquals(listOf(n0_2(0, 2, 0, total, null, 2), n0_2(1, 2, firstDocument, total, null, 2), n0_2(2, 2, total, total, null, 2)), task.progress)
        assertEquals(finished, task.result)
        assertEquals(mapOf("users/a" to mapOf("name" to "Ada"), "users/b" to mapOf("name" to "Bob")), localStore.documents)
        assertTrue("recent" in localStore.namedQueries)

        val again = load(bundle)
        // Reloading the same id and create time is expected to report no progress yet give the
        // same final result.
        assertTrue(again.progress.isEmpty())
        assertEquals(finished, again.result)
    }

    @Test
    fun bundleWithoutMetadataFailsAsInvalidArgument() {
        val task = load(documents.substringAfter('\n'))
        assertEquals(s4.e0_2.INVALID_ARGUMENT, (task.error as s4.f0).a)
        assertTrue(task.error!!.cause is IllegalArgumentException)
    }

    @Test
    fun allocatedTargetsTakeIdsTwoApart() {
        val targets = listOf("users", "rooms").map { v4.c0_2(d = it) }
        val allocations = targets.map { target -> x4.p_2().also { DispatchRunnable(localStore, it, target, 16).run() } }
        // Target ids start at 2 and rise by two, and both targets share one sequence number and
        // purpose LISTEN.
        assertEquals(listOf(2, 4), allocations.map { it.a })
        val sequenceNumber = localStore.d.h().r()
        assertEquals(mapOf(2 to x4.t0_2(targets[0], 2, sequenceNumber, x4.z_2.LISTEN), 4 to x4.t0_2(targets[1], 4, sequenceNumber, x4.z_2.LISTEN)), localStore.k.targets)
    }
}
