// Stand-in for the call session, its manager and the exchange that holds the current call.
package x5

class i_2(val h: CallManager)

class CallManager {
    @Volatile var e: Exchange? = null
    @Volatile var error: Throwable? = null
}

class Exchange(val a: g6.a_2) {
    @Volatile var finished = false
}
