// Stand-in for Firestore's write batch.
package d1

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

class f_2(val b: FirebaseFirestore) {
    val c = ArrayList<z4.h_2>()
    private var committed = false

    fun q() = check(!committed) { "This batch is already committed" }

    fun k(document: DocumentReference, data: Map<String, Any?>, options: s4.y0_2): f_2 {
        b.k(document)
        q()
        // Stores data as given, unchecked; Firestore's WriteBatch.set first parses every value and
        // throws on any unsupported type.
        c.add(options.mutation(document.a_3, data))
        return this
    }

    fun d(): Task<Void> {
        q()
        committed = true
        return b.write(c)
    }
}
