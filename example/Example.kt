// Does the caller's part: posts DispatchRunnable for jobs 0, 8 and 7 on an executor and prints what comes back.
package example

import app.task.DispatchRunnable
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executors

fun main() {
    // One worker thread runs the jobs in submission order, so job 7 reads what job 8 committed.
    val executor = Executors.newSingleThreadExecutor()
    val plugin = h7.m_2(b4.h_2.f("example"))

    val called = TaskCompletionSource<Any?>()
    // The callable returns a task that is already finished, so job 0 has nothing left to wait for
    // before completing called.
    val callable = k4.e_2 { TaskCompletionSource<Any?>().apply { setResult("a finished task") }.task }
    executor.execute(DispatchRunnable(callable, executor, called, 0))
    println("job 0: " + Tasks.await(called.task))

    val writes = listOf(h7.w_2(3, "users/ada", mapOf("name" to "Ada")), h7.w_2(3, "users/bob", mapOf("name" to "Bob")))
    val committed = f7.y_2()
    // get() blocks until the job has run, so committed holds its error, or none, by the next line.
    executor.submit(DispatchRunnable(plugin, writes, committed, 8)).get()
    println("job 8: " + (committed.error ?: "committed ${writes.size} writes"))

    val read = f7.y_2()
    executor.submit(DispatchRunnable(h7.j_2("users/ada"), plugin, read, 7)).get()
    println("job 7: " + (read.error ?: read.value))
    executor.shutdown()
}
