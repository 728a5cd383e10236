/*
 * Checks two DispatchRunnable jobs run inline on the test thread. Opcode 0 calls a k4.e_2 and
 * completes a source from the task it returns. The scheduling job works on an e2.a_2, and the
 * tests read its outcomes from scheduled.
 */
package app.task

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CallTaskTest {
    private fun call(body: () -> Any?): Task<Any?> {
        val source = TaskCompletionSource<Any?>()
        // A direct executor runs continuations on whichever thread completes the task, so the
        // source settles inside that same call and no test needs to wait.
        DispatchRunnable(k4.e_2(body), Executor { it.run() }, source, 0).run()
        return source.task
    }

    @Test
    fun taskThatSucceedsLaterHandsItsValueToTheSource() {
        val pending = TaskCompletionSource<Any?>()
        val task = call { pending.task }
        assertFalse(task.isComplete)
        pending.setResult("done")
        assertEquals("done", task.result)
    }

    @Test
    fun failedTaskExceptionArrivesUnchanged() {
        val failure = IOException("lost")
        assertSame(failure, call { TaskCompletionSource<Any?>().apply { setException(failure) }.task }.exception)
    }

    @Test
    fun errorFromCallBecomesIllegalStateWithThatCause() {
        val error = StackOverflowError()
        val exception = call { throw error }.exception
        // setException accepts only an Exception, so an Error such as StackOverflowError is
        // expected wrapped in IllegalStateException.
        assertTrue(exception is IllegalStateException)
        assertSame(error, exception!!.cause)
    }
}

class ScheduleEventTest {
    private val context = z1.i_2("cct")
    private val scheduled = v4.f0()

    private fun schedule(backends: Map<String, x1.b_2>): e2.a_2 {
        val scheduler = e2.a_2(e2.BackendRegistry(backends))
        DispatchRunnable(scheduler, context, scheduled, z1.h_2("ping")).run()
        return scheduler
    }

    @Test
    fun registeredBackendStoresTheDecoratedEventUnderItsContext() {
        val scheduler = schedule(mapOf("cct" to x1.b_2("cct")))
        // The store is expected to hold z1.h_2("ping") rebuilt with a map naming backend "cct",
        // and the single null outcome marks success.
        assertEquals(listOf(z1.h_2("ping", mapOf("backend" to "cct"))), scheduler.eventStore[context])
        assertEquals(listOf(null), scheduled.outcomes)
    }

    @Test
    fun unregisteredBackendStoresNothingAndTellsTheCallback() {
        val scheduler = schedule(emptyMap())
        assertTrue(scheduler.eventStore.isEmpty())
        assertTrue(scheduled.outcomes.single() is IllegalArgumentException)
    }

    @Test
    fun schedulingFailureIsToldToTheCallback() {
        val failure = IllegalStateException("backend down")
        // A backend whose a throws must leave the store empty and hand on that exact exception
        // object as the only outcome.
        val scheduler = schedule(mapOf("cct" to object : x1.b_2("cct") {
            override fun a(event: z1.h_2) = throw failure
        }))
        assertTrue(scheduler.eventStore.isEmpty())
        assertEquals(listOf(failure), scheduled.outcomes)
    }
}
