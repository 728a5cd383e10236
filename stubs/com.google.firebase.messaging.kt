// Stand-in for Firebase Messaging's service: it keeps the message that an intent carries.
package com.google.firebase.messaging

import android.content.Intent
import android.os.Bundle

class FirebaseMessagingService {
    @Volatile var message: Bundle? = null
        private set

    fun b(intent: Intent) {
        message = requireNotNull(intent.extras) { "The intent carries no message" }
    }
}
