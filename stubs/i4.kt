// Stand-in for Firebase Auth's user.
package i4

class e_2(val c: String, val uid: String)
