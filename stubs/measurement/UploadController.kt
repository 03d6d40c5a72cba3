// Stand-in for app measurement's upload controller: its components, their start count and the upload queue.
package measurement

import java.util.concurrent.atomic.AtomicBoolean

class UploadController(val runtime: MeasurementRuntime, val dependencies: Any?) {
    var networkState: NetworkState? = null
    lateinit var store: MeasurementStore
    lateinit var uploadState: UploadState
    var aggregator: EventAggregator? = null
    var remoteConfig: RemoteConfigStore? = null
    var sessionStore: SessionStore? = null
    var handle: Any? = null
    var startedCount = 0
    var expectedCount = 5
    val ready = AtomicBoolean()
    var queueRuns = 0

    fun scheduler() = MeasurementComponent(runtime)

    fun config() = runtime.config

    fun logger() = runtime.logger

    fun processQueue() {
        queueRuns++
    }

    companion object {
        fun ensureReady(component: Any?) = checkNotNull(component) { "Upload Component not created" }
    }
}
