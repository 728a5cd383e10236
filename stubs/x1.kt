// Stand-in for a transport backend: it decorates each event with its own name.
package x1

open class b_2(private val name: String) {
    open fun a(event: z1.h_2) = event.copy(extras = event.extras + ("backend" to name))
}
