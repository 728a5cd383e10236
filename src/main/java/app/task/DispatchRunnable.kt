/*
 * Runs one of several deferred jobs, chosen by an integer opcode fixed at construction, on
 * whatever thread executes it. The three untyped fields hold that job's arguments, and run() casts
 * them, so each opcode needs its arguments passed in the right order; a mismatch fails with
 * ClassCastException inside run(). Several branches block on Firebase tasks with Tasks.await and
 * then report success or failure to a completion object taken from the constructor's arguments.
 * Other branches schedule transport events, write and read Firestore local state, load bundles,
 * allocate target ids, or clear a current call.
 */
package app.task

import android.content.Intent

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService

import f7.y_2

import h7.w_2

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger

import s4.m0_2
import s4.n0_2
import s4.y0_2

import t5.c0_2

import v4.b0_2
import v4.e0_2
import v4.f0

import x4.t0_2
import x4.z_2

/**
 * Every field is a val set once by a constructor and only read by run(), so an instance carries no
 * mutable state of its own between runs.
 */
class DispatchRunnable : Runnable {
    /**
     * Opcodes 0 to 16 each have their own branch in run(), and any other value falls through to
     * the last one.
     */
    @JvmField val opcode: Int
    /**
     * For most opcodes this holds the object the job acts on; opcode 7 puts the request here and
     * the plugin in input instead.
     */
    @JvmField val owner: Any?
    @JvmField val input: Any?
    @JvmField val completion: Any?
    @JvmField val callback: f0?

    constructor(scheduler: e2.a_2, transportContext: z1.i_2, callback: f0, event: z1.h_2) {
        // This constructor always produces opcode 1, and branch 1 is the only one that reads
        // callback.
        this.opcode = 1
        this.owner = scheduler
        this.input = transportContext
        this.completion = event
        this.callback = callback
    }

    /**
     * callback stays null here, so an opcode-1 job built with this constructor skips every
     * callback notification through the safe calls.
     */
    constructor(owner: Any?, input: Any?, completion: Any?, opcode: Int) {
        this.opcode = opcode
        this.owner = owner
        this.input = input
        this.completion = completion
        this.callback = null
    }

    /**
     * The casts are unchecked because each opcode relies on its caller for the runtime types of
     * owner, input and completion.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.opcode) {
            0 -> {
                // Branch 0 chains the callable's task on executor so that source completes from
                // the continuation; if call() itself throws, source fails at once instead.
                val callable = this.owner as k4.e_2
                val executor = this.input as Executor
                val source = this.completion as TaskCompletionSource<Any?>
                try {
                    (callable.call() as Task<Any?>).continueWith(executor, CompletionContinuation(source))
                } catch (e: Exception) {
                    source.setException(e)
                } catch (e: Throwable) {
                    source.setException(IllegalStateException("Unhandled throwable in callTask.", e))
                }
            }
            1 -> {
                val scheduler = this.owner as e2.a_2
                val transportContext = this.input as z1.i_2
                val backendName = transportContext.a
                val event = this.completion as z1.h_2
                val logger: Logger = e2.a_2.f
                try {
                    // An unregistered backend logs a warning and tells the callback. The event is
                    // not scheduled and nothing is thrown.
                    val backend = scheduler.c.a(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        this.callback?.a(IllegalArgumentException(message))
                    } else {
                        // The callback gets null only after scheduler.e.i has returned with the
                        // decorated event, and gets the exception if either step throws.
                        val decorated = backend.a(event)
                        scheduler.e.i(b5.p_2(scheduler, transportContext, decorated, 4))
                        this.callback?.a(null)
                    }
                } catch (e: Exception) {
                    // Scheduling failures are logged and told to the callback, so this branch never
                    // throws out of run().
                    logger.warning("Error scheduling event " + e.message)
                    this.callback?.a(e)
                }
            }
            2 -> {
                val plugin = this.owner as e7.m_2
                val value = this.input as String
                val source = this.completion as TaskCompletionSource<Any?>
                try {
                    val analytics: FirebaseAnalytics = plugin.a
                    // setResult runs only when zzo returns normally; any exception fails source
                    // instead.
                    analytics.a.zzo(value)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            3 -> {
                val plugin = this.owner as f7.p_2
                val result = this.input as f7.r_2
                val user = f7.l_2.a(plugin)
                // With no user, the result gets the value from c0_2.N() and no token request is
                // made.
                if (user == null) {
                    result.a(c0_2.N())
                } else {
                    try {
                        val forceRefresh = this.completion as Boolean
                        // Tasks.await blocks this thread until the auth task finishes, and it
                        // throws if called on the main thread; that failure and a failed task both
                        // reach result.a through the catch.
                        result.c(f3.b_2.U(Tasks.await(FirebaseAuth.getInstance(b4.h_2.f(user.c))
                            .i(user, forceRefresh)) as h4.q_2))
                    } catch (e: Exception) {
                        result.a(c0_2.Y(e))
                    }
                }
            }
            4 -> {
                val plugin = this.owner as h7.m_2
                val path = this.input as String
                val result = this.completion as y_2
                try {
                    // The await makes result.a(null) wait until the call on path has finished; a
                    // failed task throws here and goes to the catch.
                    Tasks.await(h7.f_2.a(plugin).i(path))
                    result.a(null)
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            5 -> {
                val plugin = this.owner as h7.m_2
                val request = this.input as h7.j_2
                val result = this.completion as y_2
                try {
                    // The document read is awaited, and its value is passed to result.a unchanged.
                    result.a(Tasks.await(h7.f_2.a(plugin).d(request.a).b()))
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            6 -> {
                val plugin = this.owner as h7.m_2
                val request = this.input as h7.j_2
                val result = this.completion as y_2
                try {
                    val document = h7.f_2.a(plugin).d(request.a)
                    val data = request.b
                    Objects.requireNonNull(data)
                    val merge = request.c.a
                    val task: Task<Void>
                    // merge set to true wins even when mergeFields is also given; with neither,
                    // y0_2.c is used.
                    if (merge != null && merge) {
                        task = document.e(data, y0_2.d)
                    } else {
                        val mergeFields = request.c.b
                        task = if (mergeFields != null) document.e(data, y0_2.a(c0_2.T(mergeFields))) else document.e(data, y0_2.c)
                    }
                    result.a(Tasks.await(task))
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            7 -> {
                val request = this.owner as h7.j_2
                val plugin = this.input as h7.m_2
                val result = this.completion as y_2
                try {
                    // The fetched value is cast before conversion, so a value of another type
                    // raises ClassCastException, which the catch handles.
                    val source = c0_2.W(request.d)
                    result.a(c0_2.e0(Tasks.await(h7.f_2.a(plugin).d(request.a).c(source)) as s4.o_2, c0_2.V(request.e)))
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            8 -> {
                val plugin = this.owner as h7.m_2
                val writes = this.input as List<w_2>
                val result = this.completion as y_2
                try {
                    val firestore: FirebaseFirestore = h7.f_2.a(plugin)
                    firestore.k.B()
                    val batch = d1.f_2(firestore)
                    val mutations = batch.c
                    val batchFirestore = batch.b
                    for (write in writes) {
                        val type = write.a
                        if (type == 0) {
                            throw NullPointerException()
                        }
                        val path = write.b
                        Objects.requireNonNull(path)
                        val data = write.c
                        val document = firestore.d(path)
                        val key = document.a_3
                        // Per the branches below, ordinal 1 is an update, 2 a set and 3 a delete;
                        // any other ordinal skips the item without error.
                        val ordinal = g0.j_2.c(type)
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    continue
                                }
                                // Delete
                                batchFirestore.k(document)
                                // A delete both goes through batchFirestore.k and adds a mutation
                                // built with the z4.m_2.c precondition.
                                batch.q()
                                mutations.add(z4.e_2(key, z4.m_2.c))
                                continue
                            }
                            // Set, with optional merge options
                            val options = write.d
                            Objects.requireNonNull(options)
                            val merge = options.a
                            // Set items follow the same precedence as opcode 6: merge true first,
                            // then mergeFields, then y0_2.c.
                            if (merge != null && merge) {
                                Objects.requireNonNull(data)
                                batch.k(document, data, y0_2.d)
                                continue
                            }
                            val mergeFields = options.b
                            if (mergeFields != null) {
                                val fieldPaths = c0_2.T(mergeFields)
                                Objects.requireNonNull(data)
                                batch.k(document, data, y0_2.a(fieldPaths))
                                continue
                            }
                            Objects.requireNonNull(data)
                            batch.k(document, data, y0_2.c)
                            continue
                        }
                        // Update
                        Objects.requireNonNull(data)
                        // Update data is parsed before the mutation is built; a map that cannot be
                        // parsed throws here and ends the whole batch.
                        val parsed: e0_2 = batchFirestore.h.C(data)
                        batchFirestore.k(document)
                        batch.q()
                        // Only updates get a precondition built from true; deletes use z4.m_2.c
                        // and sets go through batch.k.
                        val precondition = z4.m_2.a(true)
                        mutations.add(z4.l_2(key, parsed.a, parsed.b, precondition, parsed.c))
                    }
                    // The batch is committed only after every item has been added; an exception
                    // while building it skips the commit and goes to the catch.
                    Tasks.await(batch.d())
                    result.a(null)
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            9 -> {
                val plugin = this.owner as h7.m_2
                val request = this.input as h7.j_2
                val result = this.completion as y_2
                try {
                    val document = h7.f_2.a(plugin).d(request.a)
                    val data = request.b
                    Objects.requireNonNull(data)
                    // Keys may be Strings, which s4.r_2.b turns into field paths, or field paths
                    // already; any other key type aborts the whole update.
                    val map = data as Map<Any?, Any?>
                    // HashMap iteration order is unspecified, so which field becomes the first
                    // argument is not fixed, though every field is still sent.
                    val fields = HashMap<s4.r_2, Any?>()
                    for (key in map.keys) {
                        if (key is String) {
                            fields[s4.r_2.b(key)] = map[key]
                            continue
                        }
                        if (key !is s4.r_2) {
                            throw IllegalArgumentException("Invalid key type in update data. Supported types are String and FieldPath.")
                        }
                        fields[key] = map[key]
                    }
                    // The first field goes in the fixed arguments, the rest as alternating field/value pairs
                    val firstField = fields.keys.iterator().next()
                    val firstValue = fields[firstField]
                    // Example: fields {a: 1, b: 2} with a first gives firstValue 1 and
                    // moreFieldsAndValues [b, 2]. An empty map makes next() throw
                    // NoSuchElementException, which the catch handles.
                    val moreFieldsAndValues = ArrayList<Any?>()
                    for (field in fields.keys) {
                        if (field == firstField) {
                            continue
                        }
                        moreFieldsAndValues.add(field)
                        moreFieldsAndValues.add(fields[field])
                    }
                    result.a(Tasks.await(document.f(firstField, firstValue, *moreFieldsAndValues.toTypedArray())))
                } catch (e: Exception) {
                    h3.h_2.N(result, e)
                }
            }
            10 -> {
                val loader = this.owner as i0.k_2
                val callback = this.input as c0_2
                val executor = this.completion as ThreadPoolExecutor
                try {
                    // A null provider becomes a RuntimeException so it is reported the same way as
                    // any other failure below.
                    val provider = h3.h_2.r(loader.a)
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = provider.a
                    // The executor is assigned under the lock on metadataLoader.d, and loading
                    // then starts with a callback bound to the same executor.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    provider.a.a(i0.j_2(callback, executor))
                } catch (e: Throwable) {
                    callback.O(e)
                    executor.shutdown()
                }
            }
            11 -> {
                val service = this.owner as FirebaseMessagingService
                val intent = this.input as Intent
                val source = this.completion as TaskCompletionSource<Any?>
                // finally completes source even when service.b throws; that exception still leaves
                // run() afterwards.
                try {
                    service.b(intent)
                } finally {
                    source.setResult(null)
                }
            }
            12 -> {
                val listener = this.owner as v4.b_2
                val value = this.input
                val error = this.completion as s4.f0?
                if (!listener.c) {
                    listener.b.a(value, error)
                }
            }
            13 -> {
                val client = this.owner as v4.p_2
                val mutations = this.input as List<z4.h_2>
                val source = this.completion as TaskCompletionSource<Any?>
                val syncEngine = client.i
                syncEngine.b("writeMutations")
                val localStore = syncEngine.d
                // One write time is taken and shared by every mutation in this batch.
                val localWriteTime = b4.q_2(Date())
                // A HashSet keeps one entry when several mutations touch the same key.
                val keys = HashSet<Any?>()
                for (mutation in mutations) {
                    keys.add(mutation.a_3)
                }
                val writeResult = localStore.d.n("Locally write mutations", v4.n_2(localStore, keys, mutations, localWriteTime))
                val batchId = writeResult.a
                // Pending write callbacks are kept per user, keyed by batch id
                val pending = syncEngine.i as HashMap<Any?, Any?>
                // The per-user map is created on first use and stored back, so later batches for
                // the same user reuse it.
                var callbacks = pending[syncEngine.l] as MutableMap<Any?, Any?>?
                if (callbacks == null) {
                    callbacks = HashMap()
                    pending[syncEngine.l] = callbacks
                }
                // source stays pending after run() returns; it is only stored here under batchId.
                callbacks[batchId] = source
                syncEngine.c(writeResult.b, null)
                syncEngine.e.c()
            }
            14 -> {
                val client = this.owner as v4.p_2
                val queryName = this.input as String
                val source = this.completion as TaskCompletionSource<Any?>
                val localStore = client.g_3
                // namedQuery is null when no query has that name, and source then gets null rather
                // than an exception.
                val namedQuery = localStore.d.n("Get named query", x4.k_2(localStore, queryName))
                if (namedQuery != null) {
                    val bundledQuery = namedQuery.b
                    val target = bundledQuery.a
                    source.setResult(v4.w_2(target.d, target.e, target.c, target.b, target.f, bundledQuery.b, target.g_3, target.h))
                } else {
                    source.setResult(null)
                }
            }
            15 -> {
                val client = this.owner as v4.p_2
                val reader = this.input as u4.e_2
                val stream: InputStream = reader.b
                val task = this.completion as m0_2
                val syncEngine = client.i
                val localStore = syncEngine.d
                val persistence = localStore.d
                try {
                    try {
                        // The first element is read once and kept in reader.c with reader.e reset
                        // to 0, so later checks skip this read.
                        var metadata = reader.c
                        if (metadata == null) {
                            val element = reader.c()
                            if (element !is u4.d_2) {
                                reader.a("Expected first element in bundle to be a metadata object")
                            }
                            metadata = element
                            reader.c = metadata
                            reader.e = 0L
                        }
                        // The bundle is loaded only when persistence reports no newer bundle;
                        // otherwise only the final success report below is sent.
                        if (!persistence.n("Has newer bundle", b5.l_2(29, localStore, metadata))) {
                            task.c(n0_2(0, metadata.d, 0L, metadata.e, null, 2))
                            val loader = u4.c(localStore, metadata)
                            var lastBytesRead = 0L
                            // Feed every element to the loader, reporting progress by bytes read since the last element
                            while (true) {
                                if (reader.c == null) {
                                    val first = reader.c()
                                    if (first !is u4.d_2) {
                                        reader.a("Expected first element in bundle to be a metadata object")
                                    }
                                    reader.c = first
                                    reader.e = 0L
                                }
                                // The loop ends when reader.c() returns null.
                                val element = reader.c() ?: break
                                // Example: if reader.e is 120 after the first element and 300
                                // after the second, the loader is given 120 and then 180.
                                val bytesRead = reader.e
                                val progress = loader.a(element, bytesRead - lastBytesRead)
                                if (progress != null) {
                                    task.c(progress)
                                }
                                lastBytesRead = bytesRead
                            }
                            // The changes collected by the loader reach syncEngine.c only after
                            // every element has been read, and the bundle is saved only after
                            // that.
                            syncEngine.c(loader.b(), null)
                            persistence.o("Save bundle", n5.i_2(10, localStore, metadata))
                        }
                        // The final report passes metadata.d and metadata.e as both the done and
                        // the total counts, even when the bundle was skipped.
                        task.b(n0_2(metadata.d, metadata.d, metadata.e, metadata.e, null, 3))
                    } catch (e: Exception) {
                        h3.h_2.z(2, "Firestore", "Loading bundle failed : %s", e)
                        task.a(s4.f0("Bundle failed to load", s4.e0_2.INVALID_ARGUMENT, e))
                    }
                } finally {
                    // The stream is closed on every path, and a failure to close is only logged,
                    // so it cannot replace the task's outcome.
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        h3.h_2.z(2, "SyncEngine", "Exception while closing bundle", e)
                    }
                }
            }
            16 -> {
                val localStore = this.owner as b0_2
                val allocation = this.input as x4.p_2
                val target = this.completion as v4.c0_2
                val targetIdGenerator = localStore.c
                val targetId = targetIdGenerator.a_3
                // Ids step by 2: if a_3 is 4, this target gets 4 and the next call gets 6, so all
                // ids from one generator keep the parity of its start value.
                targetIdGenerator.a_3 = targetId + 2
                allocation.a = targetId
                // The new target data is stored in allocation.b and also passed to localStore.k.i
                // under the LISTEN purpose.
                val targetData = t0_2(target, targetId, localStore.d.h().r(), z_2.LISTEN)
                allocation.b = targetData
                localStore.k.i(targetData)
            }
            else -> {
                // Any opcode below 0 or above 16 lands in this branch.
                val session = this.owner as x5.i_2
                val call = this.input as g6.a_2
                val state = this.completion as g6.d_2
                val manager = session.h
                // state must be a g6.c; any other g6.d_2 fails here with ClassCastException.
                val error = (state as g6.c).a
                val current = manager.e
                // Only the call that is still current may clear it
                if (current != null && call === current.a) {
                    // manager.e is cleared before f6.j_2.c runs with the old entry and the error,
                    // and === means only that exact call object matches, not an equal one.
                    manager.e = null
                    f6.j_2.c(manager, current, false, error, f6.d_2(0, manager, error), 2)
                }
            }
        }
    }
}
