// Stand-in for Sentry's MetricsBatchProcessor; `a` is the synthetic static that runs one of its lambdas.
package io.sentry.metrics

open class MetricsBatchProcessor {
    open fun run() {}

    companion object {
        @JvmStatic fun a(target: MetricsBatchProcessor) = target.run()
    }
}
