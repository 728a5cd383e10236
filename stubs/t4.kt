// Stand-in for Firestore's user: a uid, null when signed out.
package t4

data class e_2(val uid: String?)
