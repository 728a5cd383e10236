// Stand-in for the transport runtime's context and event.
package z1

data class i_2(val a: String)

data class h_2(val payload: String, val extras: Map<String, String> = emptyMap())
