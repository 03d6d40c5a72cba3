/*
 * Aliases for completion callbacks: one without a value, one with any value.
 */
package webview

/** Kotlin function types, so the callers' lambdas pass the casts to them. */
typealias ResultCallback = (Result<Unit>) -> Unit

typealias ResultFunction = (Result<Any?>) -> Unit
