// Stand-in for the Play services callable that job 0 calls: call() gives the task to wait on.
package k4

class e_2(private val body: () -> Any?) {
    fun call(): Any? = body()
}
