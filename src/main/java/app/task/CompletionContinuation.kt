/*
 * Links two tasks: run as a continuation, it completes the held source with the finished task's
 * outcome and returns null.
 */
package app.task

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** Hands a finished task's result, or its exception, on to [source]. */
class CompletionContinuation(private val source: TaskCompletionSource<Any?>) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            source.setResult(task.result)
        } else {
            // The source fails with the very same exception object.
            source.setException(task.exception!!)
        }
        return null
    }
}
