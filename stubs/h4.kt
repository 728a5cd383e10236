// Stand-in for Firebase Auth's ID token result.
package h4

class q_2(val a: String)
