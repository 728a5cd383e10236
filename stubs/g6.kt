// Stand-in for a call and its states.
package g6

class a_2

open class d_2

class c(val a: Throwable) : d_2()
