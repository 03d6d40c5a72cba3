// Stand-in for the error reporter's HintUtils: its callback types and two R8-synthetic lambdas (bodies unknown: no-ops).
package io.sentry.util

import io.sentry.ILogger

object HintUtils {
    fun interface SentryHintFallback {
        fun accept(hint: Any?, clazz: Class<*>?)
    }

    fun interface SentryNullableConsumer {
        fun accept(value: Any?)
    }

    @JvmStatic fun a(logger: ILogger, hint: Any?, clazz: Class<*>?) {}

    @JvmStatic fun b(consumer: SentryNullableConsumer, hint: Any?, clazz: Class<*>?) {}
}
