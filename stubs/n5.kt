// Stand-in for Firestore's bundle save: it keeps the bundle's metadata in the local store.
package n5

class i_2(which: Int, private val localStore: v4.b0_2, private val metadata: u4.d_2) : Runnable {
    override fun run() {
        localStore.bundles[metadata.id] = metadata
    }
}
