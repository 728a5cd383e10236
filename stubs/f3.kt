// Stand-in for the auth plug-in's converter: the token result as the map sent back.
package f3

object b_2 {
    fun U(tokenResult: h4.q_2) = mapOf("token" to tokenResult.a)
}
