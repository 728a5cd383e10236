// Stand-in for the plug-ins' replies and the auth plug-in.
package f7

import com.google.firebase.auth.FirebaseAuth

open class Reply {
    @Volatile var value: Any? = null
    @Volatile var error: Exception? = null
}

class y_2 : Reply() {
    fun a(value: Any?) {
        this.value = value
    }

    fun b(error: Exception) {
        this.error = error
    }
}

class r_2 : Reply() {
    fun a(error: Exception) {
        this.error = error
    }

    fun c(value: Any?) {
        this.value = value
    }
}

class p_2(val a: b4.h_2)

object l_2 {
    fun a(plugin: p_2) = FirebaseAuth.getInstance(plugin.a).currentUser
}
