/*
 * Bridges Flutter method calls to the analytics SDK. Attaching stores the context, opens the
 * channel with onMethodCall as its handler and registers the plugin in handlers. onMethodCall
 * turns each known method into a closure over the call's arguments and queues it on a
 * single-thread executor, so calls run one at a time in arrival order; setup builds its
 * configuration with the push, touch and replay integrations.
 */
package plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics.bridge.AnalyticsBridge
import app.config.ReplayContext
import app.dispatch.DispatchTask
import brimelio.internal.BrimeLioPushIntegration
import brimelio.internal.BrimeLioTouchActivityIntegration
import java.util.concurrent.Executors
import le.MethodCall
import le.r_2
import messaging.BinaryMessenger
import messaging.ResultSink
import replay.ReplayIntegration

/**
 * The SDK's Flutter plugin: attached to the engine, it takes Dart's calls on its [channel] (also the channel the
 * surveys side and the push identity provider ask Dart on) and runs each, in order off the main thread, as
 * AnalyticsBridge's call of the same name through DispatchTask kind 9, whose answer [handler] posts to the main thread.
 */
class PluginRegistry : SurveyBridge(null) {
    @JvmField val handler = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private val executor = Executors.newSingleThreadExecutor()

    fun onAttachedToEngine(messenger: BinaryMessenger, context: Context) {
        // config reads this field when a queued setup runs, not when the call arrives.
        this.context = context
        channel = r_2(messenger, CHANNEL).apply { setMethodCallHandler(::onMethodCall) }
        handlers.add(this)
    }

    @Suppress("UNCHECKED_CAST")
    fun onMethodCall(call: MethodCall, result: ResultSink) {
        // Missing or non-map arguments become an empty map; a required key absent from it fails
        // its non-null cast only when the closure runs on the executor.
        val args = call.arguments as? Map<String, Any?> ?: emptyMap()
        val sdk = AnalyticsBridge.INSTANCE
        // Branches only build closures, so no SDK work happens on the calling thread; an unknown
        // method answers notImplemented at once and queues nothing.
        val run: () -> Any? = when (call.method) {
            "setup" -> { -> sdk.setup(config(args)) }
            "captureEvent" -> { ->
                sdk.captureEvent(args["event"] as String, args["distinctId"] as String?, args["deviceId"] as String?, args["properties"] as Map<*, *>?)
            }
            "alias" -> { -> sdk.alias(args["alias"] as String) }
            "groupIdentify" -> { -> sdk.groupIdentify(args["groupType"] as String, args["groupKey"] as String, args["groupProperties"] as Map<*, *>?) }
            "setPersonProperties" -> { -> sdk.setPersonProperties(args["userProperties"] as Map<*, *>?, args["userPropertiesSetOnce"] as Map<*, *>?) }
            "isFeatureEnabled" -> { -> sdk.isFeatureEnabled(args["key"] as String) }
            "getFeatureFlagValue" -> { -> sdk.getFeatureFlagValue(args["key"] as String, args["defaultValue"], args["sendEvent"] as Boolean?) }
            "reset" -> sdk::reset
            "optIn" -> sdk::optIn
            "optOut" -> sdk::optOut
            "flush" -> sdk::flush
            "close" -> sdk::close
            else -> return result.notImplemented()
        }
        // Kind 9 answers success once the call returned: with the call's value, null for calls that have none.
        var value: Any? = null
        val sink = result
        // Only success is overridden: it ignores its argument and sends value, while error and
        // notImplemented pass straight through to the Flutter result.
        executor.execute(DispatchTask({ value = run().takeUnless { it == Unit } }, this, object : ResultSink by sink {
            override fun success(result: Any?) = sink.success(value)
        }, 9))
    }

    /** The SDK set up with the call's project token and host, and the SDK's integrations. */
    private fun config(args: Map<String, Any?>) =
        ReplayContext(args["projectToken"] as String, args["host"] as String? ?: ReplayContext.DEFAULT_HOST).apply {
            // The label is needed because inside apply a bare context names the ReplayContext's
            // own property.
            context = this@PluginRegistry.context
            addIntegration(BrimeLioPushIntegration(this))
            addIntegration(BrimeLioTouchActivityIntegration(this))
            addIntegration(ReplayIntegration(this))
        }

    companion object {
        const val CHANNEL = "brimelio_flutter"

        /** The attached plugins. */
        @JvmField val handlers = LinkedHashSet<Any>()
    }
}
