// Stand-in for Sentry's LoggerBatchProcessor; `a` is the synthetic static that runs one of its lambdas; it replaces the served class, whose synthetic static is not served.
package io.sentry.logger

open class LoggerBatchProcessor {
    open fun run() {}

    companion object {
        @JvmStatic fun a(target: LoggerBatchProcessor) = target.run()
    }
}
