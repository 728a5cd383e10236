/*
 * Checks one job each for the analytics, auth, emoji-font, messaging and call-manager plug-ins,
 * with every DispatchRunnable run inline and source shared by the jobs that complete one.
 */
package app.task

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginJobsTest {
    private val source = TaskCompletionSource<Any?>()

    @Test
    fun analyticsUserIdReachesFirebaseAnalytics() {
        val analytics = FirebaseAnalytics()
        DispatchRunnable(e7.m_2(analytics), "user-7", source, 2).run()
        assertEquals("user-7", analytics.a.userId)
        assertTrue(source.task.isSuccessful)
    }

    @Test
    fun idTokenComesFromTheSignedInUser() {
        val app = b4.h_2.f(UUID.randomUUID().toString())
        val plugin = f7.p_2(app)
        // Job 3 takes the reply first and forceRefresh third, and a fresh app name keeps the
        // signed-in user from leaking between tests.
        fun token(forceRefresh: Boolean) = f7.r_2().also { DispatchRunnable(plugin, it, forceRefresh, 3).run() }

        assertEquals(t5.c0_2.N().message, token(false).error!!.message)
        FirebaseAuth.getInstance(app).currentUser = i4.e_2(app.name, "ada")
        // FirebaseAuth here adds 0 for a plain request and 1 for a forced one to a per-uid count,
        // so ada gets ada.0 and then ada.1.
        assertEquals(mapOf("token" to "ada.0"), token(false).value)
        assertEquals(mapOf("token" to "ada.1"), token(true).value)
    }

    @Test
    fun emojiFontBytesOrItsAbsenceReachTheCallbackAndEndTheExecutor() {
        val font = File.createTempFile("emoji", ".ttf").apply { deleteOnExit() }
        font.writeBytes(byteArrayOf(1, 2, 3))
        val callbacks = listOf(font, File("no-such-font.ttf")).map {
            // Each font needs its own pool, because the callback shuts its executor down after one
            // delivery, and awaitTermination proves that this happened.
            val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
            t5.c0_2().also { callback -> DispatchRunnable(i0.k_2(it), callback, executor, 10).run() }
                .also { assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS)) }
        }
        assertArrayEquals(byteArrayOf(1, 2, 3), callbacks[0].loaded)
        // A path that is not a file yields no font config, and that case is expected to reach the
        // callback with this message.
        assertEquals("EmojiCompat font provider not available on this device.", callbacks[1].failure!!.message)
    }

    @Test
    fun messagingServiceKeepsTheMessageAndCompletesTheSource() {
        val service = FirebaseMessagingService()
        DispatchRunnable(service, Intent().putExtra("title", "hello"), source, 11).run()
        assertEquals("hello", service.message!!.getString("title"))
        assertTrue(source.task.isSuccessful)

        val failing = TaskCompletionSource<Any?>()
        // An intent without extras makes the service throw IllegalArgumentException out of run,
        // yet the source has already succeeded.
        assertThrows(IllegalArgumentException::class.java) { DispatchRunnable(service, Intent(), failing, 11).run() }
        assertTrue(failing.task.isSuccessful)
    }

    @Test
    fun failedCurrentCallIsClearedAndItsErrorKept() {
        val manager = x5.CallManager()
        val call = g6.a_2()
        val exchange = x5.Exchange(call)
        manager.e = exchange
        val error = IOException("reset")
        DispatchRunnable(x5.i_2(manager), g6.a_2(), g6.c(error), 17).run()
        // A call that is not the current exchange's leaves the manager untouched.
        assertSame(exchange, manager.e)
        assertNull(manager.error)

        DispatchRunnable(x5.i_2(manager), call, g6.c(error), 17).run()
        // For the current call, the exchange is finished and cleared from e, and the state's error
        // is kept.
        assertNull(manager.e)
        assertSame(error, manager.error)
        assertTrue(exchange.finished)
    }
}
