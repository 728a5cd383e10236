// Stand-in for the emoji font loader: it reads the font file on the given executor.
package i0

import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

class k_2(val a: File)

class o_2(private val font: File) {
    val d = Any()
    lateinit var f: Executor

    fun a(callback: j_2) {
        synchronized(d) { f }.execute {
            try {
                callback.loaded(font.readBytes())
            } catch (e: Throwable) {
                callback.failed(e)
            }
        }
    }
}

/** Passes the font's bytes or the failure on to [callback], then shuts [executor] down. */
class j_2(private val callback: t5.c0_2, private val executor: ThreadPoolExecutor) {
    fun loaded(bytes: ByteArray) = finish { callback.onLoaded(bytes) }

    fun failed(throwable: Throwable) = finish { callback.O(throwable) }

    private fun finish(block: () -> Unit) {
        try {
            block()
        } finally {
            executor.shutdown()
        }
    }
}
