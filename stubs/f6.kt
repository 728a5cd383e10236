// Stand-in for the call session's exchange helpers.
package f6

import x5.CallManager
import x5.Exchange

object j_2 {
    fun c(manager: CallManager, exchange: Exchange, success: Boolean, error: Throwable?, callback: Runnable, flags: Int) {
        exchange.finished = true
        callback.run()
    }
}

class d_2(which: Int, private val manager: CallManager, private val error: Throwable?) : Runnable {
    override fun run() {
        manager.error = error
    }
}
