// Stand-in for the enum switch map: the ordinal of an unboxed enum value, 0 standing for null.
package g0

object j_2 {
    fun c(value: Int) = value - 1
}
