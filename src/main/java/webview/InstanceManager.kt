package webview

import refs.Wrapper
import java.util.IdentityHashMap

/** The pigeon instance manager: maps Dart identifiers to native objects and back. */
class InstanceManager(@JvmField val finalizationListener: Wrapper) {
    @JvmField
    val strongInstances = HashMap<Long, Any>()

    @JvmField
    val referenceIds = IdentityHashMap<Any, Long>()

    /** Adds an instance created on the Dart side under its identifier. */
    fun register(id: Long, instance: Any) {
        strongInstances[id] = instance
        referenceIds[instance] = id
    }

    fun containsInstance(instance: Any?): Boolean = instance != null && referenceIds.containsKey(instance)

    fun getIdentifier(instance: Any?): Long? = if (instance == null) null else referenceIds[instance]

    fun getInstance(id: Long): Any? = strongInstances[id]
}
