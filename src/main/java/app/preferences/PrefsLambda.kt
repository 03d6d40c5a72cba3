package app.preferences

import android.content.Context
import collections.Batch
import datastore.DataStoreDelegate
import kotlin.jvm.internal.Lambda
import owners.BatchOwner
import receivers.BatchReceiver
import tracking.Registration
import tracking.RegistryListener
import util.IoUtils

/** Deferred actions; [kind] selects which one [invoke] runs on [first] and [second]. */
class PrefsLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Kinds 0 to 2 each pick one action; any other kind runs the listener removal.
     */
    override fun invoke(): Any = when (kind) {

            // Opens the named SharedPreferences file.
            0 -> (first as Context).getSharedPreferences(second as String, Context.MODE_PRIVATE)

            // File backing the named preferences store.
            1 -> {
                val context = first as Context
                val entry = second as DataStoreDelegate
                // A delegate named "settings" maps to "settings.preferences_pb".
                IoUtils.dataStoreFile(context, "${entry.name}.preferences_pb")
            }

            // Hands the batch to the owner's receiver.
            2 -> {
                val entry = first as BatchOwner
                val batch = second as Batch
                (entry.target as BatchReceiver).accept(batch)
                Unit
            }

            // Removes the listener; the last removal stops tracking.
            else -> {
                val entry = first as Registration
                val listener = second as RegistryListener
                with(entry.registry) {
                    synchronized(lock) {
                        // Removal and the emptiness test share the registry lock, so no listener
                        // can be added between them. stopTracking runs only when this call removed
                        // a listener and left none, so removing an unknown listener never stops
                        // tracking.
                        if (listeners.remove(listener) && listeners.isEmpty()) stopTracking()
                    }
                }
                Unit
            }
        }
}
