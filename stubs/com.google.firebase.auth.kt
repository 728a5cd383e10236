// Stand-in for Firebase Auth, a sign-in service: one per app, with its current user and tokens made from the uid.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.ConcurrentHashMap

class FirebaseAuth private constructor() {
    /**
     * Assignable here, whereas Firebase Auth's current user is read-only and changes only by
     * signing in or out.
     */
    @Volatile var currentUser: i4.e_2? = null
    private val refreshes = HashMap<String, Int>()

    @Synchronized
    fun i(user: i4.e_2, forceRefresh: Boolean): Task<h4.q_2> {
        val refresh = refreshes.merge(user.uid, if (forceRefresh) 1 else 0, Int::plus)
        return TaskCompletionSource<h4.q_2>().apply { setResult(h4.q_2("${user.uid}.$refresh")) }.task
    }

    companion object {
        private val instances = ConcurrentHashMap<b4.h_2, FirebaseAuth>()

        fun getInstance(app: b4.h_2): FirebaseAuth = instances.computeIfAbsent(app) { FirebaseAuth() }
    }
}
