// Stand-in for Firebase Analytics: it keeps the user id it is given.
package com.google.firebase.analytics

/**
 * Built directly here, whereas Firebase Analytics is obtained through getInstance(Context).
 */
class FirebaseAnalytics {
    val a = MeasurementProxy()
}

class MeasurementProxy {
    @Volatile var userId: String? = null
        private set

    fun zzo(id: String?) {
        userId = id
    }
}
