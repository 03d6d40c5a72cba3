/*
 * Keeps four maps in step for every registered instance: instance to id (weakly keyed), id to weak
 * reference, weak reference back to id, and id to the instance while it must stay alive. register
 * fills all four at once. getInstance reads through the weak reference, so it yields null once the
 * object has been collected. getIdentifier pins the instance strongly again. Building the manager
 * also schedules the first cleanup pass on the main looper.
 */
package webview

import android.os.Handler
import android.os.Looper
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import app.background.TaskRunner
import refs.Wrapper

typealias InstanceReference = WeakReference<Any>

/**
 * Two-way map between Dart identifiers and native instances. An instance is held strongly until Dart releases it and
 * weakly always; when the GC clears a weak reference it lands in [referenceQueue], which [releaseTask] (TaskRunner
 * kind 16) drains, telling Dart through [finalizationListener]'s api to drop its strong reference.
 */
class InstanceManager(@JvmField val finalizationListener: Wrapper) {
    // Keyed weakly and by equals, so an entry here never keeps its instance alive on its own.
    @JvmField val identifiers = WeakHashMap<Any, Long>()
    @JvmField val weakInstances = HashMap<Long, InstanceReference>()
    @JvmField val strongInstances = HashMap<Long, Any>()
    // Maps a cleared reference, whose referent can no longer be read, back to the id it stood for.
    @JvmField val referenceIds = HashMap<InstanceReference, Long>()
    @JvmField val referenceQueue = ReferenceQueue<Any>()
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val releaseTask: Runnable = TaskRunner(this, 16)
    @JvmField val cleanupInterval = 3000L
    @JvmField var stopped = false

    init {
        // The first pass runs 3000 ms after construction, on the main thread.
        handler.postDelayed(releaseTask, cleanupInterval)
    }

    fun containsInstance(instance: Any?): Boolean = identifiers.containsKey(instance)

    /** Adds an instance that Dart created under its identifier [id]. */
    fun register(id: Long, instance: Any) {
        require(id >= 0) { "Identifier must be >= 0: $id" }
        // A reused id throws IllegalArgumentException rather than replacing the instance already
        // held under it.
        require(!weakInstances.containsKey(id)) { "Identifier has already been added: $id" }
        val reference = InstanceReference(instance, referenceQueue)
        identifiers[instance] = id
        weakInstances[id] = reference
        referenceIds[reference] = id
        strongInstances[id] = instance
    }

    fun getInstance(id: Long): Any? = weakInstances[id]?.get()

    /** The identifier of [instance], which is held strongly again until Dart releases it; null when unknown. */
    fun getIdentifier(instance: Any?): Long? {
        // A null argument and an unknown instance both return null without touching
        // strongInstances.
        val id = identifiers[instance ?: return null] ?: return null
        strongInstances[id] = instance
        return id
    }
}
