// Stand-in for Play services tasks: a small real Task, its completion source, Tasks.await and Continuation.
package com.google.android.gms.tasks

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

fun interface Continuation<T, R> {
    fun then(task: Task<T>): R
}

class Task<T> {
    internal val future = CompletableFuture<T?>()
    val isComplete get() = future.isDone
    val isSuccessful get() = isComplete && !future.isCompletedExceptionally
    /**
     * Null when the task is pending or failed, whereas Play services' getResult throws in both
     * cases.
     */
    val result: T? get() = future.handle { value, _ -> value }.getNow(null)
    val exception: Exception? get() = future.handle { _, error -> error as Exception? }.getNow(null)

    fun <R> continueWith(executor: Executor, continuation: Continuation<T, R>): Task<R> {
        val next = TaskCompletionSource<R>()
        future.whenCompleteAsync({ _, _ ->
            try {
                next.setResult(continuation.then(this))
            } catch (e: Exception) {
                next.setException(e)
            }
        }, executor)
        return next.task
    }
}

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(value: T?) = check(task.future.complete(value)) { "Task is already complete" }

    fun setException(e: Exception) = check(task.future.completeExceptionally(e)) { "Task is already complete" }
}

/**
 * There is no main-thread check here, unlike Play services' await, which throws there.
 */
object Tasks {
    /** Blocks until [task] completes; a failure arrives as an ExecutionException with it as cause. */
    fun <T> await(task: Task<T>): T? = task.future.get()
}
